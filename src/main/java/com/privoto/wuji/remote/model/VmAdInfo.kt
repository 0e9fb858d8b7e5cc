/*
 * Describes one ad position: a type, a channel code, a position id and a position name. The
 * companion gives the channel codes as Int constants, and a set of position-name Strings that
 * StringDecoder produces once, when the companion is first initialized.
 */
package com.privoto.wuji.remote.model

import codec.StringDecoder
import com.privoto.wuji.model.BaseVm

class VmAdInfo : BaseVm() {
    private val type: Int = 0
    /**
     * The default of 0 matches none of the CHANNEL_ codes below, which run from 1 to 4.
     */
    private val channel: Int = 0
    private val posId: String? = null
    private val posName: String? = null


    companion object {
        /**
         * These are compile-time constants, inlined at each use site, so changing a value needs
         * every caller recompiled.
         */
        public const val CHANNEL_TT = 1
        public const val CHANNEL_GDT = 2
        public const val CHANNEL_BAIDU = 3
        public const val CHANNEL_API = 4

        @JvmField
        public val PN_SPLASH = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_FIXED = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_POPUP = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_DOUBLE = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_EXCHANGE = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_VIDEO_TASK = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_VIDEO_LUCKY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_VIDEO_LUCKY2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_DEFAULT_VIDEO = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_DEFAULT_SPLASH = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_DEFAULT_IMAGE = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        public val PN_DEFAULT_SPLASH2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

}
