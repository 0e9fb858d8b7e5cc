package app.location

import app.common.SettingsStore
import com.privoto.wuji.application.App
import util.StringChecks

/**
 * The app's mode flags, read from the stored app config (channel, review switch),
 * the current user and the privacy setting.
 */
object ConfigFlags {
    // store flavours by install channel: each picks its own init flow and agreement texts
    private fun channelIs(name: String): Boolean = App.configRemb()?.channel.equals(name, ignoreCase = true)

    /** The app is in store review: no ads, no device data, no crash reports, no services. */
    @JvmStatic fun isConfigEnabled(): Boolean = App.configRemb()?.isTfCheck == true
    @JvmStatic fun isAdDisabled(): Boolean = isConfigEnabled()
    @JvmStatic fun shouldInitAds(): Boolean = !isConfigEnabled()

    /** No account yet or one that has not finished a first session. */
    @JvmStatic fun isFirstRun(): Boolean = App.user()?.isNewUser ?: true

    /** The first-open privacy notice has not been agreed to yet. */
    @JvmStatic fun isPrivacyPending(): Boolean = SettingsStore.isPrivacyPending()

    /** A signed-in user is stored for this device. */
    @JvmStatic fun isSessionMatched(): Boolean = !StringChecks.isEmpty(App.user()?.token) && !App.isAnonymous()

    @JvmStatic fun isTrialConfig(): Boolean = channelIs("oppo")
    @JvmStatic fun isSvipConfig(): Boolean = channelIs("vivo")
    @JvmStatic fun isVipConfig(): Boolean = channelIs("huawei")
    @JvmStatic fun hasMemberFlag(): Boolean = channelIs("xiaomi")
    @JvmStatic fun isMemberConfig(): Boolean = channelIs("honor")
}
