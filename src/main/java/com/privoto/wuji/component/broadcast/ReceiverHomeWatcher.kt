/*
 * Forwards one value of a string extra in a broadcast to every registered HomeKeyListener.
 * onReceive checks the action and reads the extra under EXTRA_KEY. Only HOME_KEY_VALUE reaches the
 * listeners. The three ignored values, any other value, and a missing or empty extra all end with
 * nothing done. Listeners are kept in a static set that every receiver instance shares.
 */
package com.privoto.wuji.component.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import codec.StringDecoder
import util.StringChecks
import java.util.concurrent.CopyOnWriteArraySet

@StabilityInferred(parameters = 0)
class ReceiverHomeWatcher : BroadcastReceiver() {

    interface HomeKeyListener {
        fun onHomePressed()
    }

    companion object {
        private val EXTRA_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val IGNORED_VALUE_1 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val HOME_KEY_VALUE = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val IGNORED_VALUE_2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val IGNORED_VALUE_3 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * This is a copy-on-write set, so add rejects duplicates. The loop in onReceive iterates
         * over a snapshot, so a listener may add or remove listeners inside onHomePressed without
         * breaking the loop.
         */
        private val listeners = CopyOnWriteArraySet<HomeKeyListener?>()

        @JvmStatic
        fun addListener(listener: HomeKeyListener) = listeners.add(listener)

        @JvmStatic
        fun removeListener(listener: HomeKeyListener) = listeners.remove(listener)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val incomingAction = intent.action
        if (incomingAction == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            val extraValue = intent.getStringExtra(EXTRA_KEY)
            if (StringChecks.isEmpty(extraValue)) {
                return
            }
            if (extraValue == IGNORED_VALUE_1) {
                // no action for this value
            } else if (extraValue == HOME_KEY_VALUE) {
                for (listener in listeners) {
                    // The element type is nullable, so each entry is null-checked before the call.
                    listener?.onHomePressed()
                }
            } else if (extraValue == IGNORED_VALUE_2) {
                // no action for this value
            } else if (extraValue == IGNORED_VALUE_3) {
                // no action for this value
            }
        }
    }

}
