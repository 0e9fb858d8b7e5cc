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
    private val baseFragment: Activity,
    private val call: ActionListener?
) :
    (Popup, View, CompositeDisposable) -> Unit {

    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {
        val find1 = view.findViewById<View>(R.id.cancel)
        find1?.setOnClickListener {
            popup.dismiss()
        }

        val find2 = view.findViewById<View>(R.id.confirm)
        find2?.setOnClickListener {
            popup.dismiss()
            call?.onAction()
        }

        val find3 = view.findViewById<View>(R.id.pop_close)
        find3?.setOnClickListener { popup.dismiss() }

        val find4 = view.findViewById<View>(R.id.cancel)
        find4?.setOnClickListener { popup.dismiss() }

        val find5 = view.findViewById<View>(R.id.tvInfo)
        find5?.setOnClickListener {
            NDialog.callShowCloseAccountOk(
                baseFragment, call
            )
        }

        NDialog.callLaunchEasterAgg(baseFragment, view)
        val actionBar: ActionBarView? = view.findViewById(R.id.action_bar)
        actionBar?.setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))?.setBackClickListener {
            popup.dismiss()
        }

        val text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val flag1 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val index1 = text.indexOf(flag1)
        val start1 = index1
        val end1 = start1 + flag1.length

        val flag2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val index2 = text.indexOf(flag2)
        val start2 = index2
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

        val flag_1 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val index_1 = text.indexOf(flag_1)

        val flag_2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val index_2 = text.indexOf(flag_2)

        val flag_3 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val index_3 = text.indexOf(flag_3)

        val move_icon1 =
            ContextCompat.getDrawable(baseFragment, R.drawable.shape_close_account_dashed)
        //图片占位区域设置
        move_icon1!!.setBounds(0, 0, ViewUtil.dpToPx(319), ViewUtil.dpToPx(1))
        //创建居中的绘制图片
        val imageSpan_ = CenteredImageSpan(move_icon1)
        val imageSpan_1 = CenteredImageSpan(move_icon1)
        val imageSpan_2 = CenteredImageSpan(move_icon1)
        ssb.setSpan(imageSpan_, index_1, index_1 + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(imageSpan_1, index_2, index_2 + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(imageSpan_2, index_3, index_3 + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val find01 = ContextCompat.getDrawable(baseFragment, R.drawable.shape_number_oval_close)
        find01?.setBounds(0, 0, 24, 24)
        val numberSpan1 = CenteredImageSpan(find01)
        val numberSpan2 = CenteredImageSpan(find01)
        val numberSpan3 = CenteredImageSpan(find01)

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

        val titleBtn = view.findViewById<UiTextView>(R.id.title_tv)
        titleBtn.text = ssb
    }
}
