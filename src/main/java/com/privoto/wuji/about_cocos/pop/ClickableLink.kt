/*
 * A clickable text span that runs the dialog callback's cancel action when tapped.
 */
package com.privoto.wuji.about_cocos.pop

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import codec.StringDecoder

class ClickableLink(private val callback: NDialog.ActionCallback) :
    ClickableSpan() {
    override fun onClick(widget: View) {
        callback.onCancel()
    }

    /**
     * Draws the span in bold, in a colour parsed from a decoded string, with the default link
     * underline turned off.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        ds.isFakeBoldText = true
        ds.isUnderlineText = false
    }
}
