// Stands in for the maker's base library (com.android.base, not served): envelope mappers.
package com.android.base.net

import com.android.base.net.exception.ApiException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/** A successful envelope passes through; an error envelope becomes [ApiException]. */
class ResponseChecker<T> : Function<BaseResponse<T>, ObservableSource<BaseResponse<T>>> {
    override fun apply(response: BaseResponse<T>): ObservableSource<BaseResponse<T>> =
        if (response.isSuccess) Observable.just(response)
        else Observable.error(ApiException(response.code, response.message))
}

/** A successful envelope gives its data; an error envelope (or one without data) becomes [ApiException]. */
class DataMapper<T> : Function<BaseResponse<T>, ObservableSource<T>> {
    override fun apply(response: BaseResponse<T>): ObservableSource<T> {
        val data = response.data
        return if (response.isSuccess && data != null) Observable.just(data)
        else Observable.error(ApiException(response.code, response.message))
    }
}

typealias ResponseFlatMapper<T> = DataMapper<T>

typealias ResponseUnwrapper<T> = DataMapper<T>
