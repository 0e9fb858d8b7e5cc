package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmAdInfo : BaseVm() {
    private val type: Int = 0
    private val channel: Int = 0
    private val posId: String? = null
    private val posName: String? = null


    companion object {
        public const val CHANNEL_TT = 1
        public const val CHANNEL_GDT = 2
        public const val CHANNEL_BAIDU = 3
        public const val CHANNEL_API = 4

        @JvmField
        public val PN_SPLASH = i3.a_2.a(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_FIXED = i3.a_2.a(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_POPUP = i3.a_2.a(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_DOUBLE = i3.a_2.a(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_EXCHANGE = i3.a_2.a(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_VIDEO_TASK = i3.a_2.a(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_VIDEO_LUCKY = i3.a_2.a(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_VIDEO_LUCKY2 = i3.a_2.a(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_DEFAULT_VIDEO = i3.a_2.a(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_DEFAULT_SPLASH = i3.a_2.a(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_DEFAULT_IMAGE = i3.a_2.a(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_DEFAULT_SPLASH2 = i3.a_2.a(byteArrayOf(), byteArrayOf())
    }

}
