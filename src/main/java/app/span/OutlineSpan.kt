package app.span

import android.graphics.Paint
import android.text.TextPaint

/** Draws the outline of the text, [radius] pixels wide. */
class OutlineSpan : PaintSpan() {
    private var color = 0
    private var radius = 0

    fun setColor(color: Int): OutlineSpan {
        this.color = color
        return this
    }

    fun setRadius(radius: Int): OutlineSpan {
        this.radius = radius
        return this
    }

    override fun setUp(paint: TextPaint, x: Float, top: Int, width: Float, bottom: Int) {
        paint.shader = null
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeWidth = radius.toFloat()
    }
}
