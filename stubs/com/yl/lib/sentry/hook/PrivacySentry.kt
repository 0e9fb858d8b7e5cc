// Stand-in for PrivacySentry (com.yl.lib.sentry.hook.PrivacySentry.Privacy), not on the registry; the
// caller uses its one-letter names: b() init, c() config, g() privacy shown, j() resume, k() mark shown.
package com.yl.lib.sentry.hook

object PrivacySentry {
    object Privacy {
        @JvmField
        val h = Hook()
    }

    class Config(private val enabled: Boolean) {
        fun g() = enabled
    }

    class Hook {
        private var config: Config? = null
        private var privacyShown = false

        fun b() {
            config = Config(true)
        }

        fun c() = config

        fun g() = privacyShown

        fun j() {
            if (config == null) b()
        }

        fun k() {
            privacyShown = true
        }
    }
}
