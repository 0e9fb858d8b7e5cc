package com.privoto.wuji.check

import app.location.LocationTracker
import com.android.base.helper.LogUtil
import com.privoto.wuji.application.App
import com.privoto.wuji.remote.model.VmConf

/**
 * The device lock: a device found in one of the remote config's locked cities is locked, and a
 * lock once set stays in force (kept in the app config). Callbacks get whether it is locked.
 */
object InitCheck {
    /** Set once the check has run in this process. */
    @JvmStatic
    var checked: Boolean = false
        private set

    @get:JvmName("lockEnabled")
    @JvmStatic
    val lockEnabled: Boolean
        get() = App.configRemb()?.isLocked == true

    /** For Java-style callers. */
    @JvmStatic
    fun getLockEnabled(): Boolean = lockEnabled

    /** The locked mode: the app runs without asking for device data. */
    @JvmStatic
    val isInCheck: Boolean
        get() = lockEnabled

    /** Evaluates the lock now and keeps it; returns whether the device is locked. */
    @JvmStatic
    fun checkLockUpdate(): Boolean {
        if (!lockEnabled) {
            val city = LocationTracker.city
            val lockCities = VmConf.loadConfig().lockCity
            if (city.isNotEmpty() && lockCities.any { it.isNotEmpty() && (city.contains(it) || it.contains(city)) }) {
                App.configRemb().setLocked(true).save()
                LogUtil.d("device locked in $city")
            }
        }
        checked = true
        return lockEnabled
    }

    @JvmStatic
    fun checkLock(callback: (Boolean) -> Unit) = callback(checkLockUpdate())

    @JvmStatic
    fun check(callback: (Boolean) -> Unit) = callback(checkLockUpdate())

    @JvmStatic
    fun onChecked(callback: (Boolean) -> Unit) = callback(checkLockUpdate())
}
