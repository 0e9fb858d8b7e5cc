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
        val code = ex.code
        when (code) {
            1000 -> {
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ToastUtil.show(message)
                EventBusHelper.postEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                EventBusHelper.postDefaultEvent()
            }

            1001, 1003 -> {
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ToastUtil.show(message)
                EventBusHelper.postDefaultEvent()
            }

            1002 -> {
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                ToastUtil.show(message)
                EventBusHelper.postDefaultEvent()
            }

            1004 -> EventBusHelper.postDefaultEvent()
            401 -> {
                EventBusHelper.postEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val logoutMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                LogUtil.log(logoutMessage)
                EventTracker.trackDefault()
            }

            else -> {
                ToastUtil.show(ex.displayMessage)
                return false
            }
        }

        return true
    }
}
