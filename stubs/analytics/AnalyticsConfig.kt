// Stand-in for the ad SDK's event reporter settings (analytics.AnalyticsConfig).
package analytics

class AnalyticsConfig private constructor(val key: String, val configId: String) {
    var position: String? = null
    var mode = 0
    var channel: String? = null
    var tag: String? = null
    var extra: String? = null

    class Builder(key: String, configId: String) {
        private val c = AnalyticsConfig(key, configId)
        fun setPosition(v: String?) = apply { c.position = v }
        fun setMode(v: Int) = apply { c.mode = v }
        fun setChannel(v: String?) = apply { c.channel = v }
        fun setTag(v: String?) = apply { c.tag = v }
        fun setExtra(v: String?) = apply { c.extra = v }
        fun build() = c
    }
}
