/*
 * Prepares the close-account popup. The cancel, close and back controls only dismiss it. Confirm
 * dismisses it and then runs the optional listener, and the info view opens a further NDialog
 * dialog with that same listener. The title text is a decoded string: marker substrings in it are
 * found with indexOf and overlaid with image spans, a dashed divider at three markers and a number
 * oval at three others.
 */
package com.privoto.wuji.about_cocos.pop

import android.app.Activity
import android.graphics.Color
import android.text.Spanned
import android.view.View
import androidx.core.content.ContextCompat
import codec.StringDecoder
import com.android.base.helper.SpanBuilder
import com.android.base.helper.ViewUtil
import com.privoto.wuji.R
import com.privoto.wuji.about_cocos.view.ActionBarView
import com.privoto.wuji.views.dialogfragment.Popup
import com.privoto.wuji.views.view.textview.UiTextView
import io.reactivex.disposables.CompositeDisposable
import callback.ActionListener
import app.common.CenteredImageSpan

class CloseAccountCallback(
    private val activity: Activity,
    private val call: ActionListener?
) :
    (Popup, View, CompositeDisposable) -> Unit {

    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {
        // These lookups use safe calls, so a control missing from the layout is simply left
        // without a listener.
        view.findViewById<View>(R.id.cancel)?.setOnClickListener {
            popup.dismiss()
        }

        view.findViewById<View>(R.id.confirm)?.setOnClickListener {
            popup.dismiss()
            call?.onAction()
        }

        view.findViewById<View>(R.id.pop_close)?.setOnClickListener { popup.dismiss() }

        view.findViewById<View>(R.id.tvInfo)?.setOnClickListener {
            NDialog.callShowCloseAccountOk(
                activity, call
            )
        }

        NDialog.callLaunchEasterAgg(activity, view)
        val actionBar: ActionBarView? = view.findViewById(R.id.action_bar)
        actionBar?.setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))?.setBackClickListener {
            popup.dismiss()
        }

        val text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val flag1 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Each marker must occur in text. Otherwise indexOf gives -1 and start becomes negative.
        val start1 = text.indexOf(flag1)
        val end1 = start1 + flag1.length

        val flag2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val start2 = text.indexOf(flag2)
        val end2 = start2 + flag2.length

        val color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val ssb = SpanBuilder.create(text)
            .textSize(
                16,
                start1,
                end1
            ) //定位开始和结束索引，然后设置span
            .textSize(16, start2, end2)
            .build()

        val dividerFlag1 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val dividerIndex1 = text.indexOf(dividerFlag1)

        val dividerFlag2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val dividerIndex2 = text.indexOf(dividerFlag2)

        val dividerFlag3 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val dividerIndex3 = text.indexOf(dividerFlag3)

        // The drawable is force-unwrapped, so a failed load throws here. Its bounds of 319dp by
        // 1dp set the space each divider takes.
        val dashedLine =
            ContextCompat.getDrawable(activity, R.drawable.shape_close_account_dashed)
        //图片占位区域设置
        dashedLine!!.setBounds(0, 0, ViewUtil.dpToPx(319), ViewUtil.dpToPx(1))
        //创建居中的绘制图片
        val dividerSpan1 = CenteredImageSpan(dashedLine)
        // All three divider spans share this one Drawable, so they share its bounds.
        val dividerSpan2 = CenteredImageSpan(dashedLine)
        val dividerSpan3 = CenteredImageSpan(dashedLine)
        // Each divider span covers the 5 characters starting at its marker. A marker at index 40
        // draws the line over indices 40 to 44.
        ssb.setSpan(dividerSpan1, dividerIndex1, dividerIndex1 + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(dividerSpan2, dividerIndex2, dividerIndex2 + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(dividerSpan3, dividerIndex3, dividerIndex3 + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val numberOval = ContextCompat.getDrawable(activity, R.drawable.shape_number_oval_close)
        // Unlike the divider, these bounds are 24 by 24 raw pixels and are not converted from dp.
        numberOval?.setBounds(0, 0, 24, 24)
        val numberSpan1 = CenteredImageSpan(numberOval)
        val numberSpan2 = CenteredImageSpan(numberOval)
        val numberSpan3 = CenteredImageSpan(numberOval)

        // The first oval span covers 6 characters from its marker and the other two cover 4. A
        // marker at index 10 here spans indices 10 to 15.
        ssb.setSpan(
            numberSpan1,
            text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
            text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())) + 6,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            numberSpan2,
            text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
            text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())) + 4,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            numberSpan3,
            text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())),
            text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())) + 4,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // title_tv is looked up without a null check, so the layout must contain it.
        val titleBtn = view.findViewById<UiTextView>(R.id.title_tv)
        titleBtn.text = ssb
    }
}
