/*
 * Checks under Robolectric that three EventTracker calls each add one entry to the SensorsData
 * queue once AppBootstrap.initAnalytics has run. It polls the queue so that entries added after
 * the calls return still count.
 */
package analytics

import app.startup.AppBootstrap
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** EventTracker's events reach SensorsData once AppBootstrap has started it. */
@RunWith(RobolectricTestRunner::class)
class EventTrackerTest {

    @Test
    fun trackedEventsReachSensorsData() {
        AppBootstrap.initAnalytics()
        val sensors = SensorsDataAPI.sharedInstance(RuntimeEnvironment.getApplication())!!
        // The count is taken against what is already queued, so entries left over from
        // initialization do not matter.
        val before = sensors.queued.size

        EventTracker.trackPair("a", "b")
        EventTracker.trackDefault()
        EventTracker.onTrackAppTime(1000L, 5000L, 4000L)

        // Waits at most 10 s (10_000_000_000 ns), checking every 20 ms. The loop stops at three or
        // more new entries, so the assertion catches too few and too many alike.
        val deadline = System.nanoTime() + 10_000_000_000L
        while (sensors.queued.size < before + 3 && System.nanoTime() < deadline) Thread.sleep(20)
        assertEquals(before + 3, sensors.queued.size)
    }
}
