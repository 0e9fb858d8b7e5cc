package app.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/** A span that draws its text once with its own paint settings. */
abstract class PaintSpan : ReplacementSpan() {

    protected abstract fun setUp(paint: TextPaint, x: Float, top: Int, width: Float, bottom: Int)

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) {
            paint.getFontMetricsInt(fm)
        }
        return paint.measureText(text, start, end).roundToInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val own = TextPaint(paint)
        setUp(own, x, top, own.measureText(text, start, end), bottom)
        canvas.drawText(text, start, end, x, y.toFloat(), own)
    }
}
