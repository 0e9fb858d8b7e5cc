package errors

import com.android.base.net.exception.ApiException
import retrofit2.HttpException

/** Turns a request's failure into the ApiException the observers handle; HTTP errors keep their status code. */
object ApiExceptionConverter {
    @JvmStatic
    fun convert(e: Throwable): ApiException = when (e) {
        is ApiException -> e
        is HttpException -> ApiException(e.code(), e.message(), e)
        else -> ApiException(-1, e.message ?: e.toString(), e)
    }
}
