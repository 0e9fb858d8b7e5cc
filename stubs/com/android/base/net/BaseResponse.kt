// Stands in for the maker's base library (com.android.base, not served): the response envelope.
package com.android.base.net

/** The server's envelope: {"code", "message", "data"}; code 0 is success. */
open class BaseResponse<T> {
    var code: Int = -1
    var message: String? = null
    var data: T? = null

    val isSuccess: Boolean get() = code == SUCCESS

    companion object {
        const val SUCCESS = 0
    }
}
