/*
 * Builds the intent that opens OutsideDispatcherActivity with the event as an extra. NEW_TASK lets
 * it start from a context that is not an activity.
 */
package com.privoto.wuji.notification

import codec.StringDecoder
import android.content.Context
import android.content.Intent

object OutsideIntentFactory {

    fun createIntent(context: Context, event: OutsideEvent): Intent {
        return Intent(context, OutsideDispatcherActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
        }
    }

}
