/*
 * Shows a full-screen tip dialog from dialog_tips_password that a touch outside cannot cancel.
 * Tapping tv_info closes it and then notifies the listener. Part of the content text is recolored
 * once the view is ready. Build it with Factory.create, then call setListener before showing it.
 */
package com.privoto.wuji.about_cocos.pop

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.android.base.helper.SpanBuilder
import com.privoto.wuji.R
import codec.StringDecoder
import app.dialog.BaseDialogFragment
import callback.ActionListener

class TipDialog :
    BaseDialogFragment() {

    /**
     * A plain field that is not kept in the arguments, so a recreated fragment starts with no
     * listener.
     */
    private var listener: ActionListener? = null
    /**
     * The dialog is dismissed before the listener runs. With no listener set, it only closes.
     */
    private fun onCloseClick(view: View) {
        dismiss()
        listener?.onAction()
    }

    override fun isFullScreenDialog(): Boolean {
        return true
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        // A restored instance dismisses itself, since its listener field is null after recreation.
        // The view setup below still runs.
        if (savedInstanceState != null) {
            dismiss()
        }

        findView<TextView>(R.id.tv_info).setOnClickListener(this::onCloseClick)
        val content = findView<TextView>(R.id.content)
        // Only the fixed character range 21 to 33 of the layout's text is recolored, so editing
        // that string shifts what gets highlighted.
        val spanBuilder = SpanBuilder.from(content.text.toString())
            .color(
                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())), 21,
                33
            )
        content.text = spanBuilder.build()
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.dialog_tips_password
    }


    companion object Factory {
        /**
         * The arguments bundle is empty, but it still gives the fragment non-null arguments.
         */
        fun create(): TipDialog {
            val args = Bundle()
            val fragment = TipDialog()
            fragment.arguments = args
            return fragment
        }
    }

    fun setListener(listener: ActionListener?) {
        this.listener = listener
    }
}
