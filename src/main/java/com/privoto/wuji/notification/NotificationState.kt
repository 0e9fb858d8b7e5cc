/*
 * Holds one shared, mutable title and message pair, reached through getInstance, and toString
 * joins both fields with decoded labels.
 */
package com.privoto.wuji.notification

import codec.StringDecoder

class NotificationState private constructor() {

    var title: String = ""
    var message: String = ""

    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + title + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + message + "\n        "
    }

    companion object {
        private val shared = NotificationState()

        @JvmStatic
        fun getInstance(): NotificationState {
            return shared
        }
    }

}
