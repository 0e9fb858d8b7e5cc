/*
 * An Observer that ignores every callback, errors included, so a stream can be subscribed without
 * handling its results.
 */
package com.privoto.wuji.remote.base

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class DefaultObserver<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) = Unit

    override fun onNext(t: T & Any) = Unit

    override fun onError(e: Throwable) = Unit

    override fun onComplete() = Unit
}
