package app.location

import codec.StringDecoder

/**
 * Strings picked by the current [ConfigFlags] state.
 */
object KeyStrings {

    @JvmStatic
    fun resolveKey(): String = when {
        ConfigFlags.isSvipConfig() -> StringDecoder.decode(
            byteArrayOf(
            ), byteArrayOf(
            )
        )
        ConfigFlags.isVipConfig() -> StringDecoder.decode(
            byteArrayOf(
            ), byteArrayOf(
            )
        )
        ConfigFlags.hasMemberFlag() -> StringDecoder.decode(
            byteArrayOf(
            ), byteArrayOf(
            )
        )
        ConfigFlags.isMemberConfig() -> StringDecoder.decode(
            byteArrayOf(
            ), byteArrayOf(
            )
        )
        ConfigFlags.isTrialConfig() -> StringDecoder.decode(
            byteArrayOf(
            ), byteArrayOf(
            )
        )
        else -> StringDecoder.decode(
            byteArrayOf(
            ), byteArrayOf(
            )
        )
    }

    @JvmStatic
    fun resolveKeyAlias(): String = resolveKey()

    @JvmStatic
    fun resolveAltKey(): String = resolveKeyVariant()

    @JvmStatic
    fun resolveKeyVariant(): String = when {
        ConfigFlags.isSvipConfig() -> StringDecoder.decode(
            byteArrayOf(
            ), byteArrayOf(
            )
        )
        ConfigFlags.isVipConfig() -> StringDecoder.decode(
            byteArrayOf(
            ), byteArrayOf(
            )
        )
        ConfigFlags.hasMemberFlag() -> StringDecoder.decode(
            byteArrayOf(
            ), byteArrayOf(
            )
        )
        ConfigFlags.isMemberConfig() -> StringDecoder.decode(
            byteArrayOf(
            ), byteArrayOf(
            )
        )
        ConfigFlags.isTrialConfig() -> StringDecoder.decode(
            byteArrayOf(
            ), byteArrayOf(
            )
        )
        else -> StringDecoder.decode(
            byteArrayOf(
            ), byteArrayOf(
            )
        )
    }
}
