/*
 * Covers helpers that depend on time or on a shared registry. ActivityStack finishes the
 * activities pushed onto it. The Rx-based ClickDebouncer is timed by a TestScheduler. The view
 * ClickDebouncer is timed by the wall clock. DoubleTapListener uses a half-second window.
 */
package app.common

import android.app.Activity
import android.app.Application
import android.view.MotionEvent
import android.view.View
import app.touch.DoubleTapListener
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebounceAndStackTest {
    /**
     * Resets all RxJava hooks so the TestScheduler installed for computation does not leak into
     * other tests.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun exitAppFinishesEveryPushedActivityButTheRemovedOne() {
        val (a, b, c) = List(3) { Robolectric.buildActivity(Activity::class.java).setup().get() }
        listOf(a, b, c).forEach { ActivityStack.getInstance().push(it) }
        // b is taken out of the stack, so exitApp reaches only a and c.
        ActivityStack.getInstance().remove(b)
        ActivityStack.exitApp()
        assertTrue(a.isFinishing && c.isFinishing)
        assertFalse(b.isFinishing)
    }

    @Test
    fun clickDebouncerTakesOneClickPerSecondOfQuiet() {
        val scheduler = TestScheduler()
        // The debouncer is expected to time on the computation scheduler, so this hook lets
        // advanceTimeBy drive it.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        var clicks = 0
        val debouncer = ClickDebouncer()
        val listener = object : ClickDebouncer.ClickListener { override fun onClick() { clicks++ } }
        // Advancing virtual time and then draining the main looper runs timed callbacks that are
        // posted back to the main thread.
        fun advance(ms: Long) { scheduler.advanceTimeBy(ms, TimeUnit.MILLISECONDS); ShadowLooper.idleMainLooper() }

        debouncer.handleClick(listener)
        // The second click at the same virtual instant is dropped.
        debouncer.handleClick(listener)
        advance(600)
        debouncer.handleClick(listener)   // within the interval: dropped, and the wait starts again
        advance(600)
        debouncer.handleClick(listener)
        // Clicks come at 0, 0, 600 and 1200 ms. Only the first is taken, because each click within
        // 1000 ms of the last one restarts the wait.
        assertEquals(1, clicks)
        // 1000 ms with no click passes the interval, so the next click counts.
        advance(1000)
        debouncer.handleClick(listener)   // after the interval
        assertEquals(2, clicks)
    }

    @Test
    fun viewClickDebouncerDropsClicksWithinItsInterval() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        // This is the view debouncer from ui.animation, with a 200 ms interval.
        ui.animation.ClickDebouncer.setDebouncedClick(view, 200L) { clicks++ }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        // 250 ms of real time passes the 200 ms interval, since this debouncer reads the clock
        // rather than a scheduler.
        Thread.sleep(250)
        view.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun doubleTapNeedsTwoPressesWithinHalfASecond() {
        val view = View(RuntimeEnvironment.getApplication())
        var taps = 0
        val listener = DoubleTapListener { taps++ }
        // Each press is a fresh ACTION_DOWN at the same spot. All event times are 0, so the 550 ms
        // gap is seen only through the listener's own clock.
        fun press() = listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        press()
        Thread.sleep(550)
        press()
        // Presses 550 ms apart exceed the 500 ms window, so no tap counts and the second press
        // opens a new window.
        assertEquals(0, taps)
        press()
        // The third press follows the second at once, inside that window.
        assertEquals(1, taps)
    }
}
