// Stands in for the maker's base library (com.android.base, not served): view helpers.
package com.android.base.helper

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.base.application.BaseApp

object ViewUtil {

    @JvmStatic fun findView(view: View, id: Int): View = view.findViewById<View>(id)!!

    @Suppress("UNCHECKED_CAST")
    @JvmStatic @JvmName("findTypedView")
    fun <V : View?> findView(view: View?, id: Int): V = view?.findViewById<View>(id) as V

    /** Inflates [layoutRes] into [parent] and returns the parent. */
    @JvmStatic fun inflate(layoutRes: Int, parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, true)

    @JvmStatic fun show(view: View?) { view?.visibility = View.VISIBLE }

    @JvmStatic fun hide(view: View?) { view?.visibility = View.INVISIBLE }

    @JvmStatic fun gone(view: View?) { view?.visibility = View.GONE }

    /** The view itself, for a null-safe chain. */
    @JvmStatic fun <V : View> check(view: V?): V? = view

    /** Text views follow their links; other views lay out below the status bar. */
    @JvmStatic fun setup(view: View?) {
        when (view) {
            null -> {}
            is TextView -> view.movementMethod = LinkMovementMethod.getInstance()
            else -> view.fitsSystemWindows = true
        }
    }

    @JvmStatic fun prepare(recyclerView: RecyclerView?) { recyclerView?.setHasFixedSize(true) }

    private fun metrics() = BaseApp.instance().resources.displayMetrics

    @JvmStatic fun dpToPx(dp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f).toInt()

    @JvmStatic fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic fun dpToPxInt(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic fun dp(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic fun dp2px(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic fun dp2px(context: Context, dp: Int): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics) + 0.5f).toInt()

    @JvmStatic fun toDp(px: Int): Int = (px / metrics().density + 0.5f).toInt()

    @JvmStatic fun getScreenWidth(): Int = metrics().widthPixels

    @JvmStatic fun getScreenHeight(): Int = metrics().heightPixels
}
