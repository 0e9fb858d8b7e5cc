/*
 * Maps an ApiException code to a reaction made of toasts, event-bus posts, a log line or an
 * analytics call, and reports whether the code was one it handles.
 */
package com.privoto.wuji.remote.base

import analytics.EventTracker
import codec.StringDecoder
import com.android.base.helper.LogUtil
import com.android.base.helper.ToastUtil
import com.android.base.net.exception.ApiException
import app.location.EventBusHelper

object ApiErrorHandler {
    @JvmStatic
    fun handleApiException(ex: ApiException): Boolean {
        // Codes 1000 to 1004 and 401 return true. Of these, 1004 only posts the default event, and
        // 401 shows no toast.
        when (ex.code) {
            1000 -> {
                ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                EventBusHelper.postEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                EventBusHelper.postDefaultEvent()
            }

            1001, 1003 -> {
                ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                EventBusHelper.postDefaultEvent()
            }

            1002 -> {
                ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                EventBusHelper.postDefaultEvent()
            }

            1004 -> EventBusHelper.postDefaultEvent()
            401 -> {
                EventBusHelper.postEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                EventTracker.trackDefault()
            }

            else -> {
                // Any other code falls back to the exception's own message and returns false, so
                // the caller can decide what else to do.
                ToastUtil.show(ex.displayMessage)
                return false
            }
        }

        return true
    }
}
