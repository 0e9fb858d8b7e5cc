package com.privoto.wuji.utils.channel

import kotlinx.coroutines.channels.Channel as e_2
import kotlinx.coroutines.channels.Channel as f_2

object ChannelRegistry {

    val channels: e_2<TaggedValue<Any>> = f_2(102400)

}
