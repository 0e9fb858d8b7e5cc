// Stands in for the maker's base library (com.android.base, not served): device facts.
package com.android.base.helper

import android.os.Build
import android.os.Looper
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.android.base.application.BaseApp
import java.io.File

object DeviceHelper {
    @JvmStatic fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" || Build.PRODUCT.contains("sdk")

    @JvmStatic fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic fun isNotificationEnabled(): Boolean =
        NotificationManagerCompat.from(BaseApp.instance()).areNotificationsEnabled()

    /** A rooted device: an `su` binary in one of the usual places. */
    @JvmStatic fun isSpecialDevice(): Boolean =
        listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su")
            .any { File(it).exists() }
}

object EnvHelper {
    /** USB debugging (adb) is switched on. */
    @JvmStatic fun isEnabled(): Boolean =
        Settings.Global.getInt(BaseApp.instance().contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
}
