/*
 * Holds one process-wide set of environment strings behind getInstance(). setup() overwrites every
 * field, turning each null into an empty string, and keeps only the application context. isReady
 * turns true once a non-null context has been given. init() swaps in a new empty instance, so
 * references fetched before that call keep the old values.
 */
package env

import android.content.Context

/** The app, user and device values the app's SDKs run with; [setup] fills them after the privacy agreement. */
class AppEnv private constructor() {
    var userId: String = ""; private set
    var appId: String = ""; private set
    var accessKey: String = ""; private set
    var env: String = ""; private set
    var osVersion: String = ""; private set
    var appVersion: String = ""; private set
    var deviceId: String = ""; private set
    var channel: String = ""; private set
    var brand: String = ""; private set
    var userAgent: String = ""; private set
    var packageName: String = ""; private set
    var context: Context? = null; private set

    fun setup(
        userId: String?, appId: String?, accessKey: String?, env: String?, osVersion: String?, appVersion: String?,
        deviceId: String?, channel: String?, brand: String?, userAgent: String?, packageName: String?, context: Context?
    ) {
        this.userId = userId ?: ""
        this.appId = appId ?: ""
        this.accessKey = accessKey ?: ""
        this.env = env ?: ""
        this.osVersion = osVersion ?: ""
        this.appVersion = appVersion ?: ""
        this.deviceId = deviceId ?: ""
        this.channel = channel ?: ""
        this.brand = brand ?: ""
        this.userAgent = userAgent ?: ""
        this.packageName = packageName ?: ""
        // Only the application context is kept, never the Activity or Service that was passed in.
        this.context = context?.applicationContext
    }

    /**
     * Readiness depends only on the context, so empty ids still count as ready.
     */
    val isReady: Boolean get() = context != null

    companion object {
        private var instance = AppEnv()

        /** A fresh, empty environment for this process. */
        @JvmStatic fun init() { instance = AppEnv() }

        @JvmStatic fun getInstance(): AppEnv = instance
    }
}
