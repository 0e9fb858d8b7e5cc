/*
 * Wraps an RxJava interval as a per-second countdown whose callbacks arrive on the Android main
 * thread. Each startCountdown stores its subscription in disposable, so dispose cancels only the
 * most recent countdown.
 */
package app.common

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CountdownTimer {
    private var disposable: Disposable? = null

    companion object {
        fun create(): CountdownTimer {
            return CountdownTimer()
        }
    }

    fun dispose() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    fun startCountdown(seconds: Long, listener: Listener<Long>) {
        // A zero or negative length returns at once, and no callback is ever invoked.
        if (seconds <= 0L) {
            return
        }

        // intervalRange emits 0 through seconds, starting immediately and then once per second.
        // For seconds 1 that is 0 then 1, followed by completion.
        Observable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Keep a reference to handle disposal properly
                    disposable = d
                }

                override fun onNext(p: Long) {
                    tick(p)
                }

                override fun onError(e: Throwable) {
                    listener.onError()
                }

                override fun onComplete() {
                    listener.onComplete()
                }

                private fun tick(p: Long) {
                    // The emitted index is turned into remaining seconds. With seconds 1, the
                    // listener gets 1 and then 0.
                    val d = seconds - p
                    listener.onNext(d)
                }
            })
    }

    interface Listener<T> {
        fun onNext(value: T)

        fun onError()

        fun onComplete()
    }
}
