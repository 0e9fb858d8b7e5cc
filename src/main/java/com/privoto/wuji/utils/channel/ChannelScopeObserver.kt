/*
 * Cancels a ChannelJobScope when its lifecycle owner emits one chosen event.
 */
package com.privoto.wuji.utils.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.cancel

internal class ChannelScopeObserver : LifecycleEventObserver {
    lateinit var scope: ChannelJobScope
    /**
     * Both lateinit fields must be assigned before the observer is registered, or the first event
     * read throws UninitializedPropertyAccessException.
     */
    lateinit var targetEvent: Lifecycle.Event

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (targetEvent == event) {
            // Cancelling the scope's Job also cancels every coroutine launched in it.
            scope.cancel()
        }
    }
}
