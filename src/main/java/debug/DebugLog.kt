package debug

import android.util.Log

/** The app's debug log, switched on from the stored debug setting or the easter-egg screen. */
object DebugLog {
    private const val TAG = "DebugLog"

    @JvmField var enabled: Boolean = false
    @JvmField var debugMode: Boolean = false

    @JvmStatic
    fun log(message: String) {
        if (enabled || debugMode) Log.d(TAG, message)
    }

    @JvmStatic
    fun print(vararg parts: String?) {
        if (enabled || debugMode) Log.d(TAG, parts.joinToString(" "))
    }
}
