/*
 * Sends handled exceptions to Bugly, but only while ConfigFlags.isConfigEnabled() is false.
 */
package app.common

import app.location.ConfigFlags
import com.tencent.bugly.crashreport.CrashReport

object CrashReporter {
    @JvmStatic
    fun reportException(exception: Throwable) {
        if (!ConfigFlags.isConfigEnabled()) {
            CrashReport.postCatchedException(exception)
        }
    }
}
