package com.privoto.wuji.check

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.android.base.application.BaseApp

/** Decides from the lock state and the granted permissions whether the start may go on unasked. */
object DeviceStateGate {
    private val REQUIRED = arrayOf(Manifest.permission.READ_PHONE_STATE)

    /** Locked devices go on without asking; others once the permissions are granted. */
    @JvmStatic
    fun isAllowed(lockEnabled: Boolean): Boolean = lockEnabled || REQUIRED.all {
        ContextCompat.checkSelfPermission(BaseApp.instance(), it) == PackageManager.PERMISSION_GRANTED
    }

    /** A locked device: the permission prompt is skipped. */
    @JvmStatic
    fun isBlocked(locked: Boolean): Boolean = locked

    /** The lock check has run in this process and the device is not locked. */
    @JvmStatic
    fun isSafe(): Boolean = InitCheck.checked && !InitCheck.lockEnabled
}
