package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class ShareInfo : BaseVm() {
    private val userId: String? = null
    private val nickName: String? = null
    private val userHeadImg: String? = null
    public val shareQrCode: String? = null
    public val shareH5: String? = null
    public val bgimage: String? = null
    override fun toString(): String {
        return i3.a_2.a(byteArrayOf(), byteArrayOf()) + userId +
                i3.a_2.a(byteArrayOf(), byteArrayOf()) + nickName +
                i3.a_2.a(byteArrayOf(), byteArrayOf()) + userHeadImg +
                i3.a_2.a(byteArrayOf(), byteArrayOf()) + shareQrCode +
                i3.a_2.a(byteArrayOf(), byteArrayOf()) + shareH5 +
                i3.a_2.a(byteArrayOf(), byteArrayOf()) + bgimage +
                i3.a_2.a(byteArrayOf(), byteArrayOf())
    }
}
