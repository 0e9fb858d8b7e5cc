/*
 * Builds a URL by adding query parameters to one shared builder. getOrCreate creates that instance
 * or overwrites its URL. A chain therefore starts with getOrCreate and ends with getUrl before
 * another chain begins.
 */
package app.location

import device.DeviceProfile
import codec.StringDecoder
import com.android.base.net.NetParams
import com.privoto.wuji.application.App

class UrlBuilder private constructor(private var url: String) {
    companion object Factory {
        private var instance: UrlBuilder? = null

        /**
         * Reusing the instance replaces the previous URL. The builder holds no other state that
         * would need resetting.
         */
        fun getOrCreate(url: String): UrlBuilder {
            if (instance == null) {
                instance = UrlBuilder(url)
            } else {
                instance?.withUrl(url)
            }
            return instance!!
        }
    }

    fun appendInt(key: String, value: Int): UrlBuilder {
        return appendParam(key, value.toString())
    }

    /**
     * Skips null values and any key=value already present as a whole parameter. Example: with url
     * "a?x=1", appending ("x","1") leaves it unchanged. Appending ("x","10") adds the parameter,
     * because the pattern needs the value to end at &, # or the end of the string.
     */
    fun appendParam(key: String, value: String?): UrlBuilder {
        if (value == null) {
            return this
        }
        val query = "${key}=${value}"
        if (!Regex("[?&]" + Regex.escape(query) + "(&|#|$)").containsMatchIn(url)) {
            url = if (url.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                "$url&$key=$value"
            } else {
                "$url?$key=$value"
            }
        }
        return this
    }

    fun appendDeviceId(): UrlBuilder {
        return appendParam(StringDecoder.decode(byteArrayOf(), byteArrayOf()), NetParams.deviceId())
    }

    fun appendDefault(): UrlBuilder {
        return appendParam(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }

    fun appendAppVersion(): UrlBuilder {
        return appendInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceProfile.getInstance().getAppVersion())
    }

    fun appendUserId(): UrlBuilder {
        return appendParam(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
    }

    fun getUrl(): String {
        return url
    }

    private fun withUrl(url: String): UrlBuilder {
        this.url = url
        return this
    }
}
