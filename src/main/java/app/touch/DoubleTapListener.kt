/*
 * Counts ACTION_DOWN events and calls onDoubleTap when a second press comes within 500 ms of the
 * first. A slower second press is treated as a new first press.
 */
package app.touch

import android.view.MotionEvent
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class DoubleTapListener(private val onDoubleTap: () -> Unit) : View.OnTouchListener {
    private var lastClickTime = 0L
    private var clickCount = 0

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            clickCount++
            when {
                // The first press only records its time and never runs the callback.
                1 == clickCount -> lastClickTime = System.currentTimeMillis()
                2 == clickCount -> {
                    val currentTime = System.currentTimeMillis()
                    // A second press within 500 ms counts as a double tap
                    if (currentTime - lastClickTime < 500) {
                        onDoubleTap()
                        clickCount = 0
                        lastClickTime = 0
                    } else {
                        lastClickTime = currentTime
                        clickCount = 1
                    }
                }
            }
        }
        // Returning true consumes every touch event, so the view's own touch handling receives
        // none of them.
        return true
    }
}
