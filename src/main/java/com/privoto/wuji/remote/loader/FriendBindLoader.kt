/*
 * Fetches friend-binding data over HTTP through a singleton. Each public method creates a
 * FriendApi Retrofit service and passes CommonParams maps as headers and a ParamsBuilder map as
 * query. The reply is then unwrapped from BaseResponse and finally composed with RxHelper's
 * transformer.
 */
package com.privoto.wuji.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.BaseResponse
import com.privoto.wuji.application.App
import com.privoto.wuji.remote.base.CommonParams
import com.privoto.wuji.remote.model.VmBindMaster
import com.privoto.wuji.remote.model.VmMasterInfo
import codec.StringDecoder
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

object FriendBindLoader : RemoteLoader() {

    /**
     * Returns the object itself, so callers using an instance accessor reach the same singleton.
     */
    val instance get() = this

    /**
     * Sends the base header set and a single query entry holding masterId to friend/submitBound
     * with GET. The flatMap turns Observable<BaseResponse<VmMasterInfo>> into
     * Observable<VmMasterInfo>, and the transformer runs after it on the unwrapped stream.
     */
    fun fetchMasterInfo(masterId: String): Observable<VmMasterInfo> {
        return com.android.base.net.ServiceFactory.getInstance().create(FriendApi::class.java)
            .postBinding(
                CommonParams.getBaseParams(),
                com.android.base.net.ParamsBuilder.newBuilder()
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), masterId).build()
            )
            .flatMap(com.android.base.net.ResponseUnwrapper())
            .compose(RxHelper.transformer())
    }

    /**
     * Uses the bound-header set from CommonParams instead of the base one. The query carries
     * masterId in two entries plus App.userId(), read at call time.
     */
    fun fetchBoundMaster(masterId: String): Observable<VmBindMaster> {
        return com.android.base.net.ServiceFactory.getInstance().create(FriendApi::class.java)
            .getBoundMaster(
                CommonParams.getBoundParams(),
                com.android.base.net.ParamsBuilder.newBuilder()
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), masterId)
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), masterId)
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId()).build()
            )
            .flatMap(com.android.base.net.ResponseUnwrapper())
            .compose(RxHelper.transformer())
    }

    /**
     * Keeps the generated Java parameter types as Map<String, Object> without wildcards, which is
     * the form Retrofit inspects.
     */
    @JvmSuppressWildcards
    interface FriendApi {
        @GET("friend/submitBound")
        fun postBinding(
            @HeaderMap headerMap: Map<String, Any>,
            @QueryMap queryMap: Map<String, Any>
        ): Observable<BaseResponse<VmMasterInfo>>

        @GET("friend/boundFriend")
        fun getBoundMaster(
            @HeaderMap headerMap: Map<String, Any>,
            @QueryMap queryMap: Map<String, Any>
        ): Observable<BaseResponse<VmBindMaster>>
    }

}
