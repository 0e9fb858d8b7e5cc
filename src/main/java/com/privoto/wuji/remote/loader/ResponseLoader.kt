/*
 * Builds and sends three kinds of GET request through a Retrofit service from RemoteLoader, each
 * with CommonParams base values as headers and a map of query parameters. requestWithParams
 * prefixes its path with the host and returns the response unchecked. The two ad-reporting methods
 * send their path as is and pass the response through ResponseChecker. All three end with
 * RxHelper.applySchedulers.
 */
package com.privoto.wuji.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.BaseResponse
import com.android.base.net.ParamsBuilder
import com.android.base.net.ResponseChecker
import com.privoto.wuji.application.App
import com.privoto.wuji.remote.base.CommonParams
import codec.StringDecoder
import device.DeviceProfile
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import io.reactivex.Observable

object ResponseLoader : RemoteLoader() {

    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    @JvmStatic
    fun requestWithParams(
        param1: String,
        param2: String?
    ): Observable<BaseResponse<out Any?>> {
        // Five query entries go out: both arguments, a fixed decoded value, the current
        // App.configRemb value and the device profile value. There is no ResponseChecker step, so
        // subscribers get the BaseResponse as returned.
        return createService(ApiService::class.java).queryPrimary(
            prependHost(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
            CommonParams.getBaseParams(),
            ParamsBuilder.create()
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), param1)
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), param2)
                .put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().getValue())
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceProfile.getInstance().getValue())
                .build()
        ).compose(RxHelper.applySchedulers())
    }

    @JvmStatic
    fun reportAdEvent(
        adPosition: String,
        adStyle: Int,
        region: Pair<String, Int>? = null
    ): Observable<BaseResponse<out Any?>> {
        // The base map holds five entries: the device profile, a fixed decoded value, the user id,
        // the position and the style.
        val map = ParamsBuilder.create()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceProfile.getInstance().getValue())
            .put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), adPosition)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), adStyle)
            .build()
        // A region's string and number are written into the built map as two extra keys, giving
        // seven entries; with the default null the request keeps five.
        if (region != null) {
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = region.first
            map[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = region.second
        }
        // Unlike requestWithParams, the decoded path is passed without prependHost.
        return createService(ApiService::class.java).querySecondary(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            CommonParams.getBaseParams(),
            map
        ).flatMap(ResponseChecker()).compose(RxHelper.applySchedulers())
    }

    fun reportAdBatch(
        adPosition: String,
        adStyle: Int,
        eventType: Int
    ): Observable<BaseResponse<Any>> {
        val builder = ParamsBuilder.create()
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceProfile.getInstance().getValue())
            .put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), adPosition)
            .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), adStyle)
        // Only ad style 4 carries the event type.
        if (adStyle == 4) {
            builder.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), eventType)
        }
        return createService(ApiService::class.java)
            .querySecondary(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                CommonParams.getBaseParams(),
                builder.build()
            )
            .flatMap(ResponseChecker())
            .compose(RxHelper.applySchedulers())
    }

    /**
     * JvmSuppressWildcards keeps Kotlin from writing wildcard types into the Java signatures of
     * the Map parameters that Retrofit reads by reflection.
     */
    @JvmSuppressWildcards
    private interface ApiService {
        @GET
        fun querySecondary(
            @Url path: String,
            @HeaderMap commonParams: Map<String, Any>,
            @QueryMap body: Map<String, Any>
        ): Observable<BaseResponse<Any>>

        @GET
        fun queryPrimary(
            @Url path: String,
            @HeaderMap commonParams: Map<String, Any>,
            @QueryMap body: Map<String, Any>
        ): Observable<BaseResponse<Any>>
    }
}
