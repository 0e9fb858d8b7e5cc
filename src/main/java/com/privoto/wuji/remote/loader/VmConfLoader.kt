/*
 * Fetches a VmConf with one GET to a host-prefixed path, with CommonParams base values as headers.
 * It then unwraps the response with DataMapper and applies RxHelper.applySchedulers.
 */
package com.privoto.wuji.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.BaseResponse
import com.android.base.net.DataMapper
import com.privoto.wuji.remote.base.CommonParams
import com.privoto.wuji.remote.model.VmConf
import codec.StringDecoder
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url
import io.reactivex.Observable

object VmConfLoader : RemoteLoader() {

    /**
     * This is a getter, not a cached value: every read calls fetchVmConf and returns a fresh
     * Observable, so each subscription starts its own request.
     */
    val vmConf get() = fetchVmConf()

    @JvmStatic
    fun fetchVmConf(): Observable<VmConf> {
        return createService(VmConfService::class.java).queryVmConf(
            prependHost(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
            CommonParams.getBaseParams()
        ).flatMap(DataMapper()).compose(RxHelper.applySchedulers())
    }

    @JvmSuppressWildcards
    private interface VmConfService {
        @GET
        fun queryVmConf(@Url path: String, @HeaderMap params: Map<String, Any>): Observable<BaseResponse<VmConf>>
    }
}
