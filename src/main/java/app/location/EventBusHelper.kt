package app.location

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/** Events from the app's screens to the game side, delivered on the main thread. */
object EventBusHelper {
    const val START = "start"
    const val DEFAULT = "default"

    private val listeners = CopyOnWriteArrayList<(String) -> Unit>()

    @JvmStatic fun register(listener: (String) -> Unit) { listeners.add(listener) }
    @JvmStatic fun unregister(listener: (String) -> Unit) { listeners.remove(listener) }

    @JvmStatic
    fun postEvent(event: String) {
        Handler(Looper.getMainLooper()).post { listeners.forEach { it(event) } }
    }

    @JvmStatic fun postStartEvent() = postEvent(START)
    @JvmStatic fun postDefaultEvent() = postEvent(DEFAULT)
}
