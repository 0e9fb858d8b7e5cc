// Stands in for the maker's base library (com.android.base, not served): a text with a rounded background.
package com.android.base.view.radius

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Draws its background colour as a rounded rectangle (corner radius 4dp). */
open class RadiusTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyle) {

    init {
        (background as? ColorDrawable)?.let { setBackgroundColor(it.color) }
    }

    override fun setBackgroundColor(color: Int) {
        background = GradientDrawable().apply {
            setColor(color)
            cornerRadius = 4 * resources.displayMetrics.density
        }
    }
}
