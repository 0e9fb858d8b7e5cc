// Stands in for the maker's base library (com.android.base, not served): a fragment's title bar.
package com.android.base.helper

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.base.controller.BaseFragment
import com.privoto.wuji.R

/** A title bar (back, title, right action) put at the top of a fragment's view. */
object TitleBarHelper {

    class TitleBar internal constructor(private val bar: LinearLayout) {
        private val back: ImageView = bar.findViewById(R.id.titleBar_back)!!
        private val title: TextView = bar.getChildAt(1) as TextView
        private val right: TextView = bar.getChildAt(2) as TextView

        fun <V : View> findView(id: Int): V? = bar.findViewById(id)

        fun setTitle(text: CharSequence?): TitleBar { title.text = text; return this }

        fun setOnBackClick(listener: View.OnClickListener): TitleBar { back.setOnClickListener(listener); return this }

        fun setOnRightClick(listener: View.OnClickListener): TitleBar {
            right.visibility = View.VISIBLE
            right.setOnClickListener(listener)
            return this
        }

        fun hideRight(): TitleBar { right.visibility = View.GONE; return this }
    }

    @JvmStatic
    fun attach(fragment: BaseFragment): TitleBar {
        val root = fragment.requireView() as ViewGroup
        val context = root.context
        val size = ViewUtil.dp2px(context, 48)
        val bar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(ImageView(context).apply {
                id = R.id.titleBar_back
                setImageResource(android.R.drawable.ic_media_previous)
            }, LinearLayout.LayoutParams(size, size))
            addView(TextView(context).apply { textSize = 17f; gravity = Gravity.CENTER },
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(TextView(context).apply { visibility = View.GONE }, LinearLayout.LayoutParams(size, size))
        }
        root.addView(bar, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size))
        return TitleBar(bar)
    }
}
