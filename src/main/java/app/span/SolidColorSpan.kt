package app.span

import android.text.TextPaint

class SolidColorSpan : PaintSpan() {
    private var color = 0

    fun setColor(color: Int): SolidColorSpan {
        this.color = color
        return this
    }

    override fun setUp(paint: TextPaint, x: Float, top: Int, width: Float, bottom: Int) {
        paint.shader = null
        paint.color = color
    }
}
