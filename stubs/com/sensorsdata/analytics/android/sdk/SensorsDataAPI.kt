// Stand-in for SensorsData (com.sensorsdata.analytics.android.sdk.SensorsDataAPI): keeps tracked events
// queued until flush; no instance before startWithConfigOptions.
package com.sensorsdata.analytics.android.sdk

import android.content.Context
import org.json.JSONObject

class SensorsDataAPI private constructor(val options: SAConfigOptions) {
    class Event(val name: String, val properties: JSONObject)

    val queued = mutableListOf<Event>()
    val flushed = mutableListOf<Event>()

    @Synchronized
    fun track(name: String, properties: JSONObject) {
        queued.add(Event(name, JSONObject(properties.toString())))
    }

    @Synchronized
    fun flush() {
        flushed.addAll(queued)
        queued.clear()
    }

    companion object {
        @Volatile
        private var instance: SensorsDataAPI? = null

        @JvmStatic
        fun startWithConfigOptions(context: Context, options: SAConfigOptions) {
            instance = SensorsDataAPI(options)
        }

        /**
         * Gives null until startWithConfigOptions has run, unlike SensorsData, which gives an
         * instance that does nothing.
         */
        @JvmStatic
        fun sharedInstance(context: Context?): SensorsDataAPI? = instance
    }
}
