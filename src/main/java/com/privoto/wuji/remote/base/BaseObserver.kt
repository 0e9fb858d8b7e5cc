/*
 * Base RxJava observer that ties one request's subscription to an optional CompositeDisposable and
 * routes the outcome to onSuccess or onFailure. onSubscribe registers the Disposable and calls
 * onBefore. Then onNext or onError calls finish, which removes the Disposable from the composite
 * and drops the composite reference.
 */
package com.privoto.wuji.remote.base

import com.android.base.net.exception.ApiException
import errors.ApiExceptionConverter
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.PrintWriter
import java.io.StringWriter

abstract class BaseObserver<VM>(var compositeDisposable: CompositeDisposable?) : Observer<VM> {
    var disposable: Disposable? = null
        private set

    /**
     * After the composite reference is nulled, later calls do nothing. CompositeDisposable.remove
     * also disposes the subscription it removes.
     */
    private fun finish() {
        val compositeDisposable = compositeDisposable
        if (compositeDisposable != null) {
            disposable?.let { compositeDisposable.remove(it) }
            this.compositeDisposable = null
        }
    }

    /**
     * 请求结束
     */
    override fun onComplete() {
        finish()
    }

    /**
     * 请求异常
     */
    override fun onError(e: Throwable) {
        // Every throwable is converted first, so onFailure always receives an ApiException.
        val ex: ApiException = ApiExceptionConverter.convert(e)
        onFailure(ex)
        e.printStackTrace()
        finish()
    }

    open fun onFailure(e: ApiException) {
        ApiErrorHandler.handleApiException(e)
        uploadErrorMessage(e)
    }

    abstract fun onSuccess(vm: VM?)

    /**
     * 请求成功
     */
    override fun onNext(vm: VM & Any) {
        onSuccess(vm)
        finish()
    }

    /**
     * 开始请求
     */
    override fun onSubscribe(d: Disposable) {
        compositeDisposable?.add(d)
        disposable = d
        onBefore()
    }

    open fun onBefore() {}

    protected fun uploadErrorMessage(e: ApiException) {
        try {
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)
            e.printStackTrace(printWriter)
            printWriter.flush()
            printWriter.close()
        } catch (ee: Exception) {
            ee.printStackTrace()
        }
    }
}
