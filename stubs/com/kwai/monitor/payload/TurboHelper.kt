// Stand-in for Kuaishou's channel reader (com.kwai.monitor.payload.TurboHelper): this build's APK carries
// no Kuaishou channel block, so there is no channel to read.
package com.kwai.monitor.payload

import android.content.Context

object TurboHelper {
    @JvmStatic
    fun getChannel(context: Context?): String? = null
}
