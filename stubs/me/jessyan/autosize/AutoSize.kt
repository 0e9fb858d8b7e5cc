// Stands in for AndroidAutoSize (me.jessyan.autosize, not served): density adaptation.
package me.jessyan.autosize

import android.app.Activity
import android.util.DisplayMetrics
import me.jessyan.autosize.internal.CustomAdapt

/** Sets an activity's density so that the design size in dp fills the screen's width (or height). */
object AutoSize {

    @JvmStatic
    fun autoConvertDensityOfCustomAdapt(activity: Activity, customAdapt: CustomAdapt) {
        val config = AutoSizeConfig.getInstance()
        val baseOnWidth = customAdapt.isBaseOnWidth()
        var size = customAdapt.getSizeInDp()
        if (size <= 0) size = (if (baseOnWidth) config.designWidthInDp else config.designHeightInDp).toFloat()
        autoConvertDensity(activity, size, baseOnWidth)
    }

    @JvmStatic
    fun autoConvertDensity(activity: Activity, sizeInDp: Float, baseOnWidth: Boolean) {
        val config = AutoSizeConfig.getInstance()
        val screen = if (baseOnWidth) config.screenWidth else config.screenHeight
        if (screen <= 0 || sizeInDp <= 0 || config.initDensity <= 0) return
        val density = screen / sizeInDp
        val scaledDensity = density * (config.initScaledDensity / config.initDensity)
        // Only density, densityDpi and scaledDensity change, on the activity's and the
        // application's display metrics. AndroidAutoSize also updates the configuration's
        // screenWidthDp and screenHeightDp, which this stub does not.
        apply(activity, density, (density * DisplayMetrics.DENSITY_DEFAULT).toInt(), scaledDensity)
    }

    /** Back to the system's density. */
    @JvmStatic
    fun cancelAdapt(activity: Activity) {
        val config = AutoSizeConfig.getInstance()
        if (config.initDensity <= 0) return
        apply(activity, config.initDensity, config.initDensityDpi, config.initScaledDensity)
    }

    private fun apply(activity: Activity, density: Float, densityDpi: Int, scaledDensity: Float) {
        set(activity.resources.displayMetrics, density, densityDpi, scaledDensity)
        set(activity.application.resources.displayMetrics, density, densityDpi, scaledDensity)
    }

    private fun set(metrics: DisplayMetrics, density: Float, densityDpi: Int, scaledDensity: Float) {
        metrics.density = density
        metrics.densityDpi = densityDpi
        metrics.scaledDensity = scaledDensity
    }
}
