/*
 * Fills the first-open hint popup from the given texts and wires its buttons. It binds the view,
 * underlines the binding's textView, and sets the quit label and the body text from content1. It
 * then turns the confirm text into the link text that NDialog.callBuildProtocolSpan builds from
 * content3 and listener. Closing dismisses the popup and calls onClickCall, and the quit button
 * finishes the given activity.
 */
package com.privoto.wuji.about_cocos.pop

import android.app.Activity
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.android.base.application.BaseApp
import com.android.base.helper.SpanBuilder
import com.privoto.wuji.R
import com.privoto.wuji.databinding.PopFirstBinding
import com.privoto.wuji.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import callback.ActionListener

class FirstOpenHintAction(
    private val content1: String,
    private val content3: String,
    private val listener: NDialog.ActionCallback,
    private val onClickCall: ActionListener,
    private val activity: Activity
) : (Popup, View, CompositeDisposable?) -> Unit {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable?) {
        val binding = PopFirstBinding.bind(view)
        binding.textView.paint.run {
            isUnderlineText = true
        }
        val sureBtn = view.findViewById<TextView>(R.id.tv_sure1_first)
        val closeButton =
            view.findViewById<View>(R.id.iv_close_first)
        val notBtn =
            view.findViewById<TextView>(R.id.tv_not_use1_first)
        val content =
            view.findViewById<TextView>(R.id.tv_content1_first)
        val quitText = BaseApp.instance().getString(R.string.quit_app)
        // The range runs from 0 to the label's length, so the whole quit label is covered; a
        // four-character label gives 0 to 4.
        notBtn.text = SpanBuilder.create(quitText).setRange(0, quitText.length).build()
        content.text = content1

        closeButton.visibility = View.VISIBLE
        notBtn.visibility = View.VISIBLE
        sureBtn.isClickable = true
        // LinkMovementMethod passes taps on the text to its ClickableSpan; without it, the link
        // built below would not respond.
        sureBtn.movementMethod = LinkMovementMethod.getInstance()
        //最终生成的控件
        sureBtn.text =
            NDialog.callBuildProtocolSpan(content3, listener)

        // The popup is dismissed first and onClickCall is notified after.
        closeButton.setOnClickListener {
            popup.dismiss()
            onClickCall.onAction()
        }

        // This closes the whole activity, not just the popup.
        notBtn.setOnClickListener {
            activity.finish()
        }
    }
}
