// Stands in for the maker's base library (com.android.base, not served): Rx schedulers.
package com.android.base.helper

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Subscribes on io, observes on the main thread. */
object RxHelper {
    @JvmStatic fun <T> applySchedulers(): ObservableTransformer<T, T> =
        ObservableTransformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }

    @JvmStatic fun <T> transformer(): ObservableTransformer<T, T> = applySchedulers()
}

typealias RxTransformers = RxHelper

typealias RxUtil = RxHelper
