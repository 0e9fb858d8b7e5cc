// Stands in for AndroidAutoSize (me.jessyan.autosize, not served): its configuration.
package me.jessyan.autosize

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import me.jessyan.autosize.utils.AutoSizeLog

/** Decides how an activity is adapted when it is created. */
fun interface AutoAdaptStrategy {
    fun applyAdapt(target: Any, activity: Activity)
}

/** Design size (manifest meta-data design_width_in_dp / design_height_in_dp, else 360 x 640) and the screen. */
class AutoSizeConfig private constructor() {
    var designWidthInDp = 360
        private set
    var designHeightInDp = 640
        private set
    var isBaseOnWidth = true
        private set
    var isUseDeviceSize = true
        private set
    var initDensity = 0f
        private set
    var initDensityDpi = 0
        private set
    var initScaledDensity = 0f
        private set
    var screenWidth = 0
        private set
    private var deviceHeight = 0
    private var statusBarHeight = 0

    val screenHeight: Int get() = if (isUseDeviceSize) deviceHeight else deviceHeight - statusBarHeight

    fun setLog(log: Boolean): AutoSizeConfig {
        AutoSizeLog.isDebug = log
        return this
    }

    fun setUseDeviceSize(useDeviceSize: Boolean): AutoSizeConfig {
        isUseDeviceSize = useDeviceSize
        return this
    }

    /**
     * Reads the system density and screen size once, here. AndroidAutoSize also re-reads them when
     * the configuration changes (font scale, rotation); this stub does not.
     */
    fun init(application: Application, baseOnWidth: Boolean, strategy: AutoAdaptStrategy): AutoSizeConfig {
        isBaseOnWidth = baseOnWidth
        val system = Resources.getSystem().displayMetrics
        initDensity = system.density
        initDensityDpi = system.densityDpi
        initScaledDensity = system.scaledDensity
        val metrics = application.resources.displayMetrics
        screenWidth = metrics.widthPixels
        deviceHeight = metrics.heightPixels
        val statusId = application.resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = if (statusId > 0) application.resources.getDimensionPixelSize(statusId) else 0
        try {
            val meta = application.packageManager
                .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA).metaData
            if (meta != null) {
                designWidthInDp = meta.getInt("design_width_in_dp", designWidthInDp)
                designHeightInDp = meta.getInt("design_height_in_dp", designHeightInDp)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            AutoSizeLog.w(e.toString())
        }
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = strategy.applyAdapt(activity, activity)
            override fun onActivityStarted(activity: Activity) = strategy.applyAdapt(activity, activity)
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        return this
    }

    companion object {
        private val instance = AutoSizeConfig()

        @JvmStatic fun getInstance(): AutoSizeConfig = instance
    }
}
