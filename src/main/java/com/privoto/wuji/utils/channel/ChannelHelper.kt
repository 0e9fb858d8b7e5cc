package com.privoto.wuji.utils.channel

class ChannelHelper {


}
