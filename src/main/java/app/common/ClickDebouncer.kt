/*
 * Debounces clicks. The first click runs the listener and locks out further clicks until a
 * one-second CountdownTimer completes. A click during the lock does not run the listener. Instead
 * it disposes the running countdown and starts a new one, so repeated tapping keeps the lock in
 * place until a full second passes without a click.
 */
package app.common

class ClickDebouncer {
    private var clickReady = true
    private var timer: CountdownTimer? = null

    fun handleClick(listener: ClickListener) {
        if (clickReady) {
            clickReady = false
            listener.onClick()

            val countdownTime: Long = 1

            // The timer is created lazily on the first click. It is reused afterwards, which the
            // else branch depends on.
            if (timer == null) {
                timer = CountdownTimer.create()
            }

            timer?.startCountdown(countdownTime, object : CountdownTimer.Listener<Long> {
                override fun onNext(value: Long) {
                    tick(value)
                }

                override fun onComplete() {
                    clickReady = true
                }

                override fun onError() {
                }

                private fun tick(p: Long) {
                }
            })
        } else {
            // Disposing the old countdown means its onComplete never fires, so only the latest
            // countdown can unlock clicks.
            timer?.dispose()

            val countdownTime: Long = 1

            timer?.startCountdown(countdownTime, object : CountdownTimer.Listener<Long> {
                override fun onNext(value: Long) {
                    tick(value)
                }

                override fun onComplete() {
                    clickReady = true
                }

                override fun onError() {
                }

                private fun tick(p: Long) {
                }
            })
        }
    }

    interface ClickListener {
        fun onClick()
    }
}
