/*
 * Chooses the user-agreement and privacy-policy strings from ConfigFlags in a fixed priority
 * order: svip, vip, member flag, member config, trial, then a default. The first true check wins,
 * so when several flags hold the earlier branch decides, and reordering branches changes the
 * result. Strings are decoded again on every call rather than cached.
 */
package app.location

import codec.StringDecoder

/**
 * Strings picked by the current [ConfigFlags] state.
 */
object KeyStrings {

    @JvmStatic
    fun userAgreementUrl(): String = when {
        // Checked first, so an svip configuration returns this string even if the vip, member or
        // trial checks would also be true.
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
        // Reached only when every earlier flag is false; if this is false too, the default string
        // is returned.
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

    /**
     * Returns exactly what userAgreementUrl returns, so the title and the URL always match.
     */
    @JvmStatic
    fun userAgreementTitle(): String = userAgreementUrl()

    /**
     * Returns exactly what privacyPolicyUrl returns, so it follows the same flag order.
     */
    @JvmStatic
    fun privacyPolicyTitle(): String = privacyPolicyUrl()

    /**
     * Uses the same branch order as userAgreementUrl, so both documents switch together for any
     * flag state.
     */
    @JvmStatic
    fun privacyPolicyUrl(): String = when {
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
