/*
 * Reads an OutsideEvent from an intent's serializable extra. It returns null when the intent is
 * null, the extra is absent, or the extra holds another type.
 */
package com.privoto.wuji.notification

import codec.StringDecoder
import android.content.Intent

object OutsideEventParser {

    private val EVENT_EXTRA_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmStatic
    fun parseEvent(intent: Intent?): OutsideEvent? {
        return extractEvent(intent)
    }

    private fun extractEvent(intent: Intent?): OutsideEvent? {
        if (intent == null) return null
        return intent.getSerializableExtra(EVENT_EXTRA_KEY) as? OutsideEvent
    }

}
