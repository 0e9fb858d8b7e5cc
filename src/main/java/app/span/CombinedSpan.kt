package app.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/** Draws the text with each span in turn (e.g. an outline under a fill). */
class CombinedSpan(private vararg val spans: ReplacementSpan) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return spans.maxOfOrNull { it.getSize(paint, text, start, end, fm) } ?: 0
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        spans.forEach { it.draw(canvas, text, start, end, x, top, y, bottom, paint) }
    }
}
