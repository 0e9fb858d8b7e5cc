package web

import android.net.Uri

/**
 * Tells the links a WebView loads itself (http/https) from those handed to other apps.
 */
object UrlChecker {
    @JvmStatic
    fun isWebUrl(url: String?): Boolean {
        val scheme = Uri.parse(url ?: return false).scheme?.lowercase()
        return scheme == "http" || scheme == "https"
    }
}
