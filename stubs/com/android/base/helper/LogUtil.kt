// Stands in for the maker's base library (com.android.base, not served): logcat logging.
package com.android.base.helper

import android.util.Log

/** Logs to logcat while shown ([setShow]); each argument is joined into the message. */
object LogUtil {
    private const val TAG = "LogUtil"

    @Volatile private var show = false

    @JvmStatic fun setShow(show: Boolean) { this.show = show }

    @JvmStatic fun log(vararg args: Any?) { d(*args) }

    @JvmStatic fun logAll(args: Array<out Any?>) { d(*args) }

    @JvmStatic fun d(vararg args: Any?) { if (show) Log.d(TAG, args.joinToString("")) }

    @JvmStatic fun e(vararg args: Any?) { if (show) Log.e(TAG, args.joinToString("")) }
}

/** Other names of the same logger. */
object LogHelper {
    @JvmStatic fun log(vararg args: Any?) = LogUtil.log(*args)
}

object Logger {
    @JvmStatic fun log(vararg args: Any?) = LogUtil.log(*args)
}

object Ln {
    @JvmStatic fun log(vararg args: Any?) = LogUtil.log(*args)
}
