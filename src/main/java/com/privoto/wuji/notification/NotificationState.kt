package com.privoto.wuji.notification

class NotificationState private constructor() {

    var title: String = ""
    var message: String = ""

    override fun toString(): String {
        return i3.a_2.a(byteArrayOf(), byteArrayOf()) + title + i3.a_2.a(byteArrayOf(), byteArrayOf()) + message + "\n        "
    }

    companion object {
        private val shared = NotificationState()

        @JvmStatic
        fun getInstance(): NotificationState {
            return shared
        }
    }

}
