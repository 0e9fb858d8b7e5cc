/*
 * Holds one shared buffered channel of tagged values for the whole process.
 */
package com.privoto.wuji.utils.channel

import kotlinx.coroutines.channels.Channel

object ChannelRegistry {

    /**
     * Sends suspend only after 102400 values are waiting unreceived.
     */
    val channels: Channel<TaggedValue<Any>> = Channel(102400)

}
