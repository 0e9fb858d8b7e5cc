// Stand-in for the ad SDK's event reporter (analytics.Analytics): one instance per key, keeping the events tracked.
package analytics

import android.content.Context

class Analytics private constructor(val config: AnalyticsConfig) {
    val events = mutableListOf<String>()

    @Synchronized
    fun track(eventId: String) {
        events.add(eventId)
    }

    companion object {
        private val instances = mutableMapOf<String, Analytics>()

        @JvmStatic
        @Synchronized
        fun init(context: Context, config: AnalyticsConfig) {
            instances[config.key] = Analytics(config)
        }

        /** The instance for the key; before init there is none. */
        @JvmStatic
        @Synchronized
        fun getInstance(key: String): Analytics = instances[key] ?: throw IllegalStateException("Analytics not initialised: $key")
    }
}
