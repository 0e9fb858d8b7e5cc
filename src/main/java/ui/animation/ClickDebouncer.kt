/*
 * Throttles clicks on a view by keeping its interval and last click time as view tags. The handler
 * runs only when enough time has passed.
 */
package ui.animation

import android.view.View

/** click throttle helper */
object ClickDebouncer {
    private fun <T : View> canFire(target: T): Boolean {
        val now = System.currentTimeMillis()
        // Every click, blocked or not, resets the last time. With interval 500 and clicks at 1000
        // and 1300, the second is blocked and the next must wait until 1800.
        val can = (now - getLastClickTime(target)) >= getInterval(target)
        setLastClickTime(target, now)
        return can
    }

    /**
     * With no stored interval, -1 lets every click through.
     */
    private fun <T : View> getInterval(target: T): Long = if (target.getTag(2131364192) != null) target.getTag(2131364192) as Long else -1L
    private fun <T : View> getLastClickTime(target: T): Long = if (target.getTag(2131364193) != null) target.getTag(2131364193) as Long else 0L
    private fun <T : View> setInterval(target: T, interval: Long) { target.setTag(2131364192, interval) }
    private fun <T : View> setLastClickTime(target: T, lastTime: Long) { target.setTag(2131364193, lastTime) }

    fun <T : View> setDebouncedClick(target: T, interval: Long = 500L, pulse: Boolean = false, onClick: (T) -> Unit) {
        setInterval(target, interval)
        target.setOnClickListener { if (canFire(target)) { if (pulse) ViewPulse.pulse(target); onClick(target) } }
    }
}
