/*
 * Gets the WebView user-agent string and caches it.
 */
package app.common

import android.annotation.SuppressLint
import android.webkit.WebView
import app.startup.AppBootstrap
import util.StringChecks
import com.android.base.application.BaseApp
import com.android.base.helper.DeviceHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

object UserAgentHelper {
    private var userAgent: String? = null

    @SuppressLint("CheckResult")
    fun getUserAgent(): String? {
        val packageName = BaseApp.instance().applicationInfo.packageName
        // Outside the process named after the package, an empty string is returned without
        // creating a WebView.
        if (packageName != AppBootstrap.currentProcessName(BaseApp.instance())) {
            return ""
        }

        // The agent is fetched only while the cache is null or empty, so a failed attempt is
        // retried on the next call.
        if (StringChecks.isNullOrEmpty(userAgent)) {
            if (DeviceHelper.isMainThread()) {
                try {
                    userAgent = WebView(BaseApp.instance()).settings.userAgentString
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Off the main thread, creating the WebView is posted to the main thread and the
                // call returns straight away. The first such call therefore returns the old value,
                // possibly null, and later calls see the cached result.
                Observable.just(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ ->
                        try {
                            userAgent = WebView(BaseApp.instance()).settings.userAgentString
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
            }
        }

        return userAgent
    }
}
