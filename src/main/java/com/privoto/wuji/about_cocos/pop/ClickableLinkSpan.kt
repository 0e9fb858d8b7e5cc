/*
 * Styles link text and handles its taps: a tap on the spanned text calls the callback's onConfirm,
 * and drawing uses a decoded colour, bold text and no underline.
 */
package com.privoto.wuji.about_cocos.pop

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import codec.StringDecoder

class ClickableLinkSpan(private val action: NDialog.ActionCallback) : ClickableSpan() {
    override fun onClick(widget: View) {
        action.onConfirm()
    }

    /**
     * ClickableSpan's default drawing underlines the text in the link colour, so this override
     * replaces both settings.
     */
    override fun updateDrawState(ds: TextPaint) {
        //设置颜色
        ds.color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // 设置字体加粗
        ds.isFakeBoldText = true
        //设置下划线
        ds.isUnderlineText = false
    }
}
