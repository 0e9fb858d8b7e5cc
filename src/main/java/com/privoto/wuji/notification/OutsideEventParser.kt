package com.privoto.wuji.notification

import android.content.Intent

object OutsideEventParser {

    private val EVENT_EXTRA_KEY = i3.a_2.a(byteArrayOf(), byteArrayOf())

    @JvmStatic
    fun parseEvent(intent: Intent?): OutsideEvent? {
        return extractEvent(intent)
    }

    private fun extractEvent(intent: Intent?): OutsideEvent? {
        if (intent == null) return null
        return intent.getSerializableExtra(EVENT_EXTRA_KEY) as? OutsideEvent
    }

}
