/*
 * Runs one-time application startup. It starts the analytics SDK, fills the shared AppEnv instance
 * with user, app, device and channel values, then launches SdkLauncher with the app key. Two flags
 * keep init and initAnalytics from repeating their work, and init calls initAnalytics itself. A
 * helper finds the current process name by matching its pid.
 */
package app.startup

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.LogHelper
import com.android.base.net.NetConfig
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.privoto.wuji.application.App
import com.privoto.wuji.proxy.PrivacyProxyCall
import device.DeviceProfile
import env.AppEnv
import app.deviceid.DeviceIdManager
import sdk.SdkLauncher
import app.common.UserAgentHelper

/** Application-level initialization, run once. */
object AppBootstrap {

    /**
     * Set before any work in init, so a second call returns at once even when the first one threw.
     */
    private var started = false
    /**
     * Set only after the analytics start call returns, so a start that throws leaves it false and
     * a later call tries again.
     */
    private var sdkReady = false

    @JvmStatic fun init() {
        if (started) return
        started = true

        LogHelper.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        initAnalytics()

        // Any exception while building or passing these values is printed and swallowed, so the
        // SDK launch below still runs.
        try {
            val user = App.user
            AppEnv.getInstance().setup(
                if (user == null) {
                    ""
                } else {
                    // With no stored user, the id passed is an empty string.
                    user.getUserId()
                },
                App.configRemb().getAppId(),
                App.user().getAccessKey(),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                "" + Build.VERSION.SDK_INT,
                DeviceProfile.getInstance().getVersionName(),
                DeviceIdManager.readCachedDeviceId(),
                App.configRemb().getChannel(),
                Build.MANUFACTURER,
                UserAgentHelper.getUserAgent(),
                DeviceProfile.getInstance().getPackageName(),
                BaseApp.instance()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        SdkLauncher.start(BaseApp.instance(), DeviceProfile.getInstance().getAppKey())
    }

    /** Sends the stored user's info to analytics (used when the start fails). */
    @JvmStatic fun reportUser() = analytics.EventTracker.trackUserInfo()

    @JvmStatic fun initAnalytics() {
        if (sdkReady) return
        val serverUrl = NetConfig.getAnalyticsServerUrl()
        val options = SAConfigOptions(serverUrl)
        options.enableLog(false)
        SensorsDataAPI.startWithConfigOptions(BaseApp.instance(), options)
        sdkReady = true
    }

    fun currentProcessName(context: Context): String {
        val pid = android.os.Process.myPid()
        val activityManager = context.getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            as ActivityManager
        return try {
            // Returns the first running process whose pid equals this one's, or an empty string
            // when none matches or the lookup throws.
            PrivacyProxyCall.Proxy.getRunningAppProcesses(activityManager).firstOrNull { it.pid == pid }?.processName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
