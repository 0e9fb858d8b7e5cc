/*
 * Gates calls on Privacy.h behind ConfigFlags: init calls b() only while the flag is off, resume
 * calls j() only while it is on, and start calls k() unless g() is true.
 */
package com.privoto.wuji.proxy

import app.location.ConfigFlags
import com.yl.lib.sentry.hook.PrivacySentry.Privacy

object PrivacySentryProxy {

    fun init() {
        if (!ConfigFlags.isConfigEnabled()) {
            Privacy.h.b()
        }
    }

    fun isEnabled(): Boolean {
        return Privacy.h.c()?.g() == true
    }

    fun resume() {
        if (ConfigFlags.isConfigEnabled()) {
            Privacy.h.j()
        }
    }

    fun start() {
        if (!Privacy.h.g()) {
            Privacy.h.k()
        }
    }
}
