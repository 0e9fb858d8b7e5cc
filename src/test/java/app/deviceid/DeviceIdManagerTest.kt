/*
 * Checks that DeviceIdManager.getDeviceIdAsync gives the same id to a caller that blocked on the
 * class lock while another caller fetched it. The test holds the class monitor itself, so the
 * second thread is sure to be waiting before the first call runs. IdProvider is started and asked
 * once beforehand.
 */
package app.deviceid

import identity.IdListener
import identity.IdProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DeviceIdManagerTest {
    @Test
    fun aCallerWaitingWhileAnotherSetsTheIdIsAnsweredToo() {
        val app = RuntimeEnvironment.getApplication()
        IdProvider.init(app)
        IdProvider.fetchId(app, object : IdListener {
            override fun onSuccess(oaid: String) {}
            override fun onFailure(e: Exception) {}
        })
        // Clears the cached static id by reflection, so the calls have to fetch it again.
        DeviceIdManager::class.java.getDeclaredField("deviceId").apply { isAccessible = true }.set(null, null)
        var first: String? = null
        var second: String? = null
        val waiting: Thread
        synchronized(DeviceIdManager::class.java) {
            waiting = thread { DeviceIdManager.getDeviceIdAsync(app) { second = it } }
            // Spins until the thread is BLOCKED on the monitor held here.
            while (waiting.state != Thread.State.BLOCKED) Thread.sleep(1)
            // Runs while this thread still holds the lock, so the waiting thread can only enter
            // after this block ends.
            DeviceIdManager.getDeviceIdAsync(app) { first = it }
        }
        waiting.join(5000)
        assertNotNull(first)
        assertEquals(first, second)
    }
}
