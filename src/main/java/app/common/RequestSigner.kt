/*
 * Builds a token from the user id, current time in milliseconds, device id and an optional extra,
 * joined by decoded separators. It then encrypts the token with secretKey and returns it as
 * URL-safe Base64 on a single line.
 */
package app.common

import android.util.Base64
import com.privoto.wuji.application.App
import crypto.PayloadCipher
import codec.StringDecoder
import device.DeviceProfile

object RequestSigner {
    /**
     * Exposed as a static field so Java callers can read the key directly.
     */
    @JvmField
    val secretKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    fun sign(extra: String): String {
        val sb = StringBuilder()
        sb.append(App.user().id())
        sb.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Wall-clock time, so two calls in the same millisecond with the same inputs build
        // identical plaintexts.
        sb.append(System.currentTimeMillis())
        sb.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        sb.append(DeviceProfile.getInstance().deviceId())
        // A blank extra adds neither its separator nor its text, so the plaintext ends at the
        // device id.
        if (extra.isNotBlank()) {
            sb.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            sb.append(extra)
        }
        var result = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Encrypted payload as URL-safe Base64; the default value is kept if this fails
        try {
            result = Base64.encodeToString(PayloadCipher.encrypt(sb.toString().toByteArray(Charsets.UTF_8), secretKey), Base64.URL_SAFE or Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

}
