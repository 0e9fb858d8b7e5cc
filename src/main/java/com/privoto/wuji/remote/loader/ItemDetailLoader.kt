/*
 * Requests an item's detail as a StabilityMarker through a singleton. A Retrofit ItemApi service
 * comes from the inherited createService. The call POSTs to a URL supplied at call time, with base
 * headers and the item id as query. The raw body type is returned without any BaseResponse
 * unwrapping.
 */
package com.privoto.wuji.remote.loader

import com.android.base.helper.RxHelper
import com.privoto.wuji.remote.base.CommonParams
import com.privoto.wuji.remote.model.StabilityMarker
import codec.StringDecoder
import io.reactivex.Observable
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

object ItemDetailLoader : RemoteLoader() {

    val instance get() = this

    /**
     * The query map carries itemId as an Int value. The result goes through RxHelper's transformer
     * only, since the declared response type is already StabilityMarker.
     */
    fun fetchItemDetail(itemId: Int): Observable<StabilityMarker> {
        return createService(ItemApi::class.java)
            .postDetail(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                CommonParams.getBaseParams(),
                com.android.base.net.ParamsBuilder.newBuilder()
                    .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), itemId)
                    .build()
            )
            .compose(RxHelper.transformer())
    }

    @JvmSuppressWildcards
    interface ItemApi {
        @POST
        fun postDetail(
            @Url url: String,
            @HeaderMap headerMap: Map<String, Any>,
            @QueryMap queryMap: Map<String, Any>
        ): Observable<StabilityMarker>
    }

}
