/*
 * Provides a coroutine scope backed only by a Job, so cancelling it stops its child coroutines.
 */
package com.privoto.wuji.utils.channel

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

open class ChannelJobScope : CoroutineScope  {
    /**
     * The context has no dispatcher, so launch and async in this scope run on Dispatchers.Default
     * unless one is passed.
     */
    override val coroutineContext: CoroutineContext = Job()
}
