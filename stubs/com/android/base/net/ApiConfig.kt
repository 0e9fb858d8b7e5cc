// Stands in for the maker's base library (com.android.base, not served): the API base URL.
package com.android.base.net

object ApiConfig {
    @Volatile private var baseUrl: String = ""

    @JvmStatic fun setBaseUrl(url: String) { baseUrl = url }

    @JvmStatic fun getBaseUrl(): String = baseUrl
}

/** The hosts that loaders prefix their paths with; all live under the configured base URL. */
object BaseUrls {
    @JvmStatic fun host(): String = ApiConfig.getBaseUrl()

    @JvmStatic fun cdn(): String = ApiConfig.getBaseUrl()

    @JvmStatic fun api(): String = ApiConfig.getBaseUrl()
}

object NetConfig {
    /** Where analytics events are sent. */
    @JvmStatic fun getAnalyticsServerUrl(): String = ApiConfig.getBaseUrl() + "analytics"
}
