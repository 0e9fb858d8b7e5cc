/*
 * Notifies registered InstalledApp listeners when a broadcast with one of two accepted actions
 * names their package. A listener is registered through addListener. onReceive then matches it by
 * comparing its packageName() with the scheme-specific part of the intent data. The matched
 * listener is called once and removed, so each registration fires at most one time. The listener
 * list lives in the companion object, so every receiver instance shares it.
 */
package com.privoto.wuji.component.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import codec.StringDecoder
import com.android.base.helper.Ln
import install.InstalledApp
import util.CollectionUtils
import util.StringChecks

@StabilityInferred(parameters = 0)
class AppInstallReceiver : BroadcastReceiver() {
    companion object {
        /**
         * This is a plain ArrayList held statically, so registration order decides which of
         * several listeners for the same package is found first.
         */
        private val listeners: MutableList<InstalledApp> = ArrayList()

        @JvmStatic
        fun clearListeners() {
            listeners.clear()
        }

        @JvmStatic
        fun addListener(listener: InstalledApp) = listeners.add(listener)

        fun removeListener(listener: InstalledApp): Boolean {
            val removed = listeners.remove(listener)
            Ln.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), listener, " ", listeners.size)
            return removed
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val incomingAction = intent.action
        if (incomingAction == StringDecoder.decode(byteArrayOf(), byteArrayOf()) || incomingAction == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            val data = intent.data
            // A missing data Uri or scheme-specific part yields null, and the broadcast is then
            // ignored.
            val packageName = data?.schemeSpecificPart
            if (packageName != null) {
                Ln.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), packageName, " ", this)
                // Only the first matching listener is handled per broadcast, so a second listener
                // for the same package waits for a later broadcast.
                val listener = findListener(packageName)
                Ln.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), listener, " ", listeners.size)
                if (listener != null) {
                    Ln.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), packageName)
                    listener.onInstalled()
                    // Removal happens after the callback and after findListener has returned, so
                    // the list is never changed while forEach is iterating it.
                    removeListener(listener)
                }
            }
        }
    }

    private fun findListener(packageName: String): InstalledApp? {
        if (CollectionUtils.isEmpty(listeners).not()) {
            listeners.forEach {
                if (StringChecks.isEqual(it.packageName(), packageName)) {
                    return it
                }
            }
        }
        return null
    }

}
