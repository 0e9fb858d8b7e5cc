package com.privoto.wuji.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.BaseResponse
import com.android.base.net.DataMapper
import com.privoto.wuji.remote.base.CommonParams
import com.privoto.wuji.remote.model.VmConf
import codec.StringDecoder
import retrofit2.http.GET as f_2
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.Url as y_2
import io.reactivex.Observable

object VmConfLoader : RemoteLoader() {

    val vmConf get() = fetchVmConf()

    @JvmStatic
    fun fetchVmConf(): Observable<VmConf> {
        val svc = createService(VmConfService::class.java)
        return svc.queryVmConf(
            prependHost(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
            CommonParams.getBaseParams()
        ).flatMap(DataMapper()).compose(RxHelper.applySchedulers())
    }

    @JvmSuppressWildcards
    private interface VmConfService {
        @f_2
        fun queryVmConf(@y_2 path: String, @j_2 params: Map<String, Any>): Observable<BaseResponse<VmConf>>
    }
}
