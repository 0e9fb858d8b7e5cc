package app.common

import codec.StringDecoder
import com.android.base.helper.Pref

object SettingsStore {
    @JvmStatic
    fun isEnabled(): Boolean {
        return Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
    }

    fun setEnabled(isEnabled: Boolean) {
        Pref.edit().putBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), isEnabled).apply()
    }
}
