/*
 * Fetches a share URL model through a singleton. A Retrofit ShareApi service is built from
 * ServiceFactory. It issues a GET to a URL given at call time, unwraps the BaseResponse envelope
 * and applies RxHelper's shared transformer.
 */
package com.privoto.wuji.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.BaseResponse
import com.privoto.wuji.remote.base.CommonParams
import com.privoto.wuji.remote.model.VmShareUrl
import codec.StringDecoder
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url

object ShareUrlLoader : RemoteLoader() {

    val instance get() = this

    /**
     * Sends base headers with an empty query map, so only the runtime URL and headers shape the
     * request. The flatMap yields Observable<VmShareUrl> before the transformer is applied.
     */
    fun getShareUrl(): Observable<VmShareUrl> {
        return com.android.base.net.ServiceFactory.getInstance().create(ShareApi::class.java)
            .getShareUrl(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                CommonParams.getBaseParams(),
                com.android.base.net.ParamsBuilder.newBuilder().build()
            )
            .flatMap(com.android.base.net.ResponseUnwrapper())
            .compose(RxHelper.transformer())
    }

    @JvmSuppressWildcards
    interface ShareApi {
        @GET
        fun getShareUrl(
            @Url url: String,
            @HeaderMap headerMap: Map<String, Any>,
            @QueryMap queryMap: Map<String, Any>
        ): Observable<BaseResponse<VmShareUrl>>
    }

}
