/*
 * Stores a privacy-pending boolean in Pref under a decoded key.
 */
package app.common

import codec.StringDecoder
import com.android.base.helper.Pref

object SettingsStore {
    @JvmStatic
    fun isPrivacyPending(): Boolean {
        // When the value was never written, the flag reads as true.
        return Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
    }

    fun setPrivacyPending(pending: Boolean) {
        // apply writes asynchronously, though later reads through Pref should see the new value.
        Pref.edit().putBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pending).apply()
    }
}
