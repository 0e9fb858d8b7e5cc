package com.privoto.wuji.notification

/** What an intent from outside the app (the permanent notification) asks for. */
enum class OutsideEvent {
    PermanentNotificationDefault
}
