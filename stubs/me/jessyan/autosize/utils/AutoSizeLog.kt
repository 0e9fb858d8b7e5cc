// Stands in for AndroidAutoSize (me.jessyan.autosize, not served): its logger.
package me.jessyan.autosize.utils

import android.util.Log

object AutoSizeLog {
    private const val TAG = "AndroidAutoSize"

    @JvmStatic var isDebug = false

    @JvmStatic fun d(message: String) { if (isDebug) Log.d(TAG, message) }

    @JvmStatic fun w(message: String) { if (isDebug) Log.w(TAG, message) }
}
