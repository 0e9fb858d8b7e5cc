/*
 * Process-wide holder for the login page's activity and its callback, with a session reset and an
 * empty release.
 */
package com.privoto.wuji.about_cocos.pager.login

import android.app.Activity
import app.location.ConfigFlags
import java.lang.ref.WeakReference

object LoginPageRegistry {
    @JvmField
    var activity: WeakReference<Activity>? = null
    @JvmField
    var callback: LoginCallback? = null

    @JvmStatic
    fun resetSession() {
        ConfigFlags.isSessionMatched()
    }

    @JvmStatic
    fun release() {}
}
