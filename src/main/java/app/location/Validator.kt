package app.location

import com.android.base.helper.LogUtil

/** Checks the base URL the app is configured with. */
object Validator {
    /** True when [text] is an http(s) URL with a host; logs the URL it rejects. */
    @JvmStatic
    fun validateText(text: String?): Boolean {
        val uri = try { java.net.URI(text ?: "") } catch (e: Exception) { null }
        val ok = uri != null && (uri.scheme == "http" || uri.scheme == "https") && !uri.host.isNullOrEmpty()
        if (!ok) LogUtil.e("Validator", "not a usable base url: $text")
        return ok
    }
}
