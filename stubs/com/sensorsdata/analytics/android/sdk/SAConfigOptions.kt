// Stand-in for SensorsData's settings (com.sensorsdata.analytics.android.sdk.SAConfigOptions); the SDK is not on the registry.
package com.sensorsdata.analytics.android.sdk

class SAConfigOptions(val serverUrl: String?) {
    var logEnabled = false
        private set

    fun enableLog(enable: Boolean): SAConfigOptions {
        logEnabled = enable
        return this
    }
}
