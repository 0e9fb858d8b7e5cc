package com.privoto.wuji.utils.channel

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

open class ChannelJobScope : CoroutineScope  {
    override val coroutineContext: CoroutineContext = EmptyCoroutineContext
}
