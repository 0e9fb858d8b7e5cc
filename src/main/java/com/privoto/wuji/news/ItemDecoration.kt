/*
 * Draws thin horizontal divider lines between RecyclerView rows. getItemOffsets reserves a strip
 * below each item, and onDraw paints a rectangle into that strip, inset on both sides.
 */
package com.privoto.wuji.news

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.android.base.helper.ViewUtil

import codec.StringDecoder

class ItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * Half a dp in pixels, used as both the reserved bottom offset and the painted height, so the
     * two must stay equal or lines overlap content.
     */
    private val dividerHeight: Int = ViewUtil.dpToPx(0.5f)
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.color = accentColor
    }

    override fun getItemOffsets(
        outRect: Rect,
        itemView: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, itemView, parent, state)
        outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val count: Int = parent.childCount
        val startX: Int = ViewUtil.dpToPxInt(16)
        // Lines run from 16 dp to width minus 16 dp; a 1080 px list at 3x density spans 48 to 1032
        // px.
        val endX: Int = parent.width - ViewUtil.dpToPxInt(16)
        // Divider below every child except the last one
        for (i: Int in 0..count - 2) {
            // With zero or one child the range is empty, so nothing is drawn.
            val view: View = parent.getChildAt(i)
            paint.color = accentColor
            c.drawRect(
                startX.toFloat(),
                view.bottom.toFloat(),
                endX.toFloat(),
                (view.bottom + dividerHeight).toFloat(),
                paint
            )
        }
    }

    companion object {
        private val accentColor: Int = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }
}
