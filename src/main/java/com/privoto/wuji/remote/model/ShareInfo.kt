/*
 * Carries a user's share data: identity fields, a QR code, an H5 share link and a background
 * image. toString joins every field into one string, each one preceded by a StringDecoder result.
 */
package com.privoto.wuji.remote.model

import codec.StringDecoder
import com.privoto.wuji.model.BaseVm

class ShareInfo : BaseVm() {
    private val userId: String? = null
    private val nickName: String? = null
    private val userHeadImg: String? = null
    public val shareQrCode: String? = null
    public val shareH5: String? = null
    public val bgimage: String? = null
    /**
     * A null field prints as the text null, because Kotlin string concatenation converts null
     * references that way. One more decoded piece ends the string.
     */
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + nickName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userHeadImg +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shareQrCode +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shareH5 +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bgimage +
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
