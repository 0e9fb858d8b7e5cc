/*
 * Sends one signed GET request to a host-relative path. The query carries device values, a
 * signature over the caller's action and the caller's own params, and the headers come from
 * CommonParams.
 */
package com.privoto.wuji.remote.loader

import com.android.base.helper.RxTransformers
import com.android.base.net.BaseResponse
import com.android.base.net.ParamsBuilder
import com.android.base.net.ResponseFlatMapper
import com.privoto.wuji.remote.base.CommonParams
import codec.StringDecoder
import io.reactivex.Observable
import device.DeviceProfile
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import app.common.RequestSigner

object RequestLoader : RemoteLoader() {

    /**
     * Lets Retrofit's reflection see the Map parameters as Map<String, Object> without Kotlin's
     * wildcard types.
     */
    @JvmSuppressWildcards
    private interface LoaderApi {
        @GET
        fun fetch(@Url url: String, @HeaderMap headers: Map<String, Any>,
                  @QueryMap fields: Map<String, Any>): Observable<BaseResponse<Any>>
    }

    fun request(params: Map<String, Any?>): Observable<Any> {
        // The action comes from params under a decoded key; a missing or null value is signed as
        // an empty string rather than failing.
        val action = params.get(StringDecoder.decode(byteArrayOf(), byteArrayOf()))?.toString() ?: ""

        // Signature sent along with the device values and the caller's params
        val sign = RequestSigner.sign(action)
        // A service is created on every call, and the response passes through ResponseFlatMapper
        // before the shared Rx transformer.
        return createService(LoaderApi::class.java)
                .fetch(
                        url = prependHost(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
                        headers = CommonParams.baseParams(),
                        fields = ParamsBuilder.create()
                                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceProfile.getInstance().getPrimaryValue())
                                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceProfile.getInstance().getSecondaryValue())
                                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), sign)
                                .putAll(params)
                                .build()
                )
                .flatMap(ResponseFlatMapper())
                .compose(RxTransformers.transformer())
    }
}
