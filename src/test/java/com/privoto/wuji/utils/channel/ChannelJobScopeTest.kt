/*
 * Checks that cancelling a ChannelJobScope also cancels a coroutine launched in it, which would
 * otherwise stay suspended in awaitCancellation forever.
 */
package com.privoto.wuji.utils.channel

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Test

class ChannelJobScopeTest {
    @Test
    fun cancellingTheScopeCancelsWhatItLaunched() {
        val scope = ChannelJobScope()
        val job = scope.launch { awaitCancellation() }
        scope.cancel()
        assertTrue(job.isCancelled)
    }
}
