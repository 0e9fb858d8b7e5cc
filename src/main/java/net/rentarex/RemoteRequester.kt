/*
 * Sends a request built from the parameter map and delivers its outcome once through the callback.
 */
package net.rentarex

import com.android.base.net.exception.ApiException
import com.privoto.wuji.remote.base.BaseObserver
import com.privoto.wuji.remote.loader.RequestLoader
import callback.ResultCallback

/**
 * 远程请求
 */
object RemoteRequester {

    private class RequestCallback(
        private val callback: ResultCallback<Any>,
    ) : BaseObserver<Any?>(null) {

        /**
         * Base failure handling runs first; the callback then gets null, which callers cannot tell
         * apart from a successful null result.
         */
        override fun onFailure(e: ApiException) {
            super.onFailure(e)
            callback.back(null)
        }

        override fun onSuccess(result: Any?) {
            callback.back(result)
        }
    }

    /** 发起请求，结果交给 callback，失败时回调 null */
    fun fetch(params: Map<String, Any>, callback: ResultCallback<Any>) {
        RequestLoader.request(params).subscribe(RequestCallback(callback))
    }
}
