/*
 * Agreed means the config flags no longer mark privacy as pending.
 */
package privacy

import app.location.ConfigFlags

/**
 * 隐私协议是否已同意
 */
object PrivacyState {
    @JvmStatic
    fun isAgreed(): Boolean = !ConfigFlags.isPrivacyPending()
}
