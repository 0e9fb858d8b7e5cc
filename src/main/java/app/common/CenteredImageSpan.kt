/*
 * Draws an image inside text, centred against the line it sits on. The text layout calls getSize
 * to learn the span's width and adjust the line's font metrics, then calls draw to paint it. Both
 * read the drawable's bounds, so those bounds must be set before the span is laid out.
 */
package app.common

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An ImageSpan that centers the drawable vertically with text
 */
class CenteredImageSpan(drawable: Drawable?) : ImageSpan(drawable!!) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    /**
     * Draws the span with vertical centering
     */
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = getDrawable()
        canvas.save()

        val drawableHeight = drawable.bounds.bottom
        // Centering uses bounds.bottom as the height: a 60-pixel line (top 0, bottom 60) holding a
        // 40-pixel drawable gives an offset of 10, so the drawable is drawn from y 10.
        val centerOffset = (bottom - top - drawableHeight) / 2
        val translationY = top + centerOffset

        // The save and restore around this translate keep the shift from leaking into later
        // drawing on the same canvas.
        canvas.translate(x, translationY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    /**
     * Calculates the size of the drawable with proper font metrics
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val drawable = getDrawable()
        val rect = drawable.bounds

        // fm is null when the layout only wants the width, so the metrics are changed only when
        // asked.
        fm?.let {
            val fmPaint = paint.fontMetricsInt
            val textHeight = fmPaint.bottom - fmPaint.top
            // Worked example: bounds 0 to 40 and text height 20 give a half height of 20 and a
            // quarter of text height of 5, so top becomes -25 and bottom 15.
            val drawableHalfHeight = (rect.bottom - rect.top) / 2
            val textHeightHalf = textHeight / 4
            val bottomOffset = drawableHalfHeight - textHeightHalf

            // center the drawable relative to text
            it.top = -(drawableHalfHeight + textHeightHalf)
            it.bottom = bottomOffset
            it.ascent = it.top
            it.descent = it.bottom
        }

        // The width is the drawable's right edge plus 5 pixels of trailing space.
        return rect.right + 5
    }
}
