package com.privoto.wuji.proxy

import android.app.ActivityManager
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.common.SettingsStore

/**
 * Privacy-sensitive system queries go through here: until the user has agreed to the
 * first-open privacy notice they see only the app itself.
 */
object PrivacyProxyCall {
    object Proxy {
        private fun pending() = SettingsStore.isPrivacyPending()

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getPackageInfo(pm: PackageManager, packageName: String, flags: Int): PackageInfo {
            if (pending() && packageName != com.android.base.application.BaseApp.instance()?.packageName) {
                throw PackageManager.NameNotFoundException(packageName)
            }
            return pm.getPackageInfo(packageName, flags)
        }

        @JvmStatic
        fun getRunningAppProcesses(am: ActivityManager): List<ActivityManager.RunningAppProcessInfo> =
            if (pending()) emptyList() else am.runningAppProcesses ?: emptyList()

        @JvmStatic
        @Suppress("DEPRECATION")
        fun getRunningTasks(am: ActivityManager, maxNum: Int): List<ActivityManager.RunningTaskInfo> =
            if (pending()) emptyList() else am.getRunningTasks(maxNum) ?: emptyList()
    }
}
