package com.privoto.wuji.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.BaseResponse
import com.android.base.net.ParamsBuilder
import com.android.base.net.ResponseUnwrapper
import com.privoto.wuji.application.App
import com.privoto.wuji.remote.base.CommonParams
import com.privoto.wuji.remote.model.VmAccessKey
import com.privoto.wuji.remote.model.VmPushCardResult
import com.privoto.wuji.remote.model.VmUserInfo
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

object ApiLoader : RemoteLoader() {

    /** The device's access key (a new user on first call). */
    fun fetchAccessInfo(): Observable<VmAccessKey> =
        createService(UserApi::class.java)
            .accessKey(CommonParams.getBaseParams(), ParamsBuilder.newBuilder().put("deviceId", App.configRemb().deviceId).build())
            .flatMap(ResponseUnwrapper()).compose(RxHelper.transformer())

    /** WeChat sign-in with the auth code, for the user of this device's access key. */
    fun wxLogin(code: String): Observable<VmUserInfo> =
        createService(UserApi::class.java)
            .wxLogin(CommonParams.getBaseParams(), keyed().put("code", code).build())
            .flatMap(ResponseUnwrapper()).compose(RxHelper.transformer())

    /** Real-name check of a name and an ID number. */
    fun pushCard(idCard: String, name: String): Observable<VmPushCardResult> =
        createService(UserApi::class.java)
            .pushCard(CommonParams.getBaseParams(), keyed().put("name", name).put("idCard", idCard).build())
            .flatMap(ResponseUnwrapper()).compose(RxHelper.transformer())

    private fun keyed() = ParamsBuilder.newBuilder().put("accessKey", App.user().accessKey)

    @JvmSuppressWildcards
    interface UserApi {
        @GET("user/accessKey")
        fun accessKey(@HeaderMap headerMap: Map<String, Any>, @QueryMap queryMap: Map<String, Any>): Observable<BaseResponse<VmAccessKey>>

        @GET("user/wxLogin")
        fun wxLogin(@HeaderMap headerMap: Map<String, Any>, @QueryMap queryMap: Map<String, Any>): Observable<BaseResponse<VmUserInfo>>

        @GET("user/realName")
        fun pushCard(@HeaderMap headerMap: Map<String, Any>, @QueryMap queryMap: Map<String, Any>): Observable<BaseResponse<VmPushCardResult>>
    }
}
