// Stands in for the maker's base library (com.android.base, not served): a loading view.
package com.android.base.helper

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/** A spinner over [root] while loading: shown by [show], taken away by [dismiss]. */
class LoadingHelper private constructor(private var root: ViewGroup?) {
    private var overlay: FrameLayout? = null

    fun show() {
        val parent = root ?: return
        if (overlay == null) {
            overlay = FrameLayout(parent.context).apply {
                setBackgroundColor(Color.parseColor("#33000000"))
                isClickable = true
                addView(ProgressBar(parent.context), FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
        }
        if (overlay!!.parent == null) {
            parent.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    fun dismiss() {
        overlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    fun release() {
        dismiss()
        overlay = null
        root = null
    }

    companion object {
        @JvmStatic fun create(root: ViewGroup?): LoadingHelper = LoadingHelper(root)
    }
}
