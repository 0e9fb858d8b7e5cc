package display

import android.content.res.Configuration
import android.content.res.Resources

/** Keeps the app's text at its designed size whatever font scale the system is set to. */
object ResourcesAdapter {
    @JvmStatic
    fun needsUpdate(config: Configuration): Boolean = config.fontScale != 1f

    @JvmStatic
    fun adapt(resources: Resources): Resources {
        if (needsUpdate(resources.configuration)) {
            val config = Configuration(resources.configuration)
            config.fontScale = 1f
            @Suppress("DEPRECATION")
            resources.updateConfiguration(config, resources.displayMetrics)
        }
        return resources
    }
}
