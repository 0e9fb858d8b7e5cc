/*
 * Draws text with an outline by pairing this text view with a second TextView built from the same
 * attributes, whose paint strokes the glyphs instead of filling them. Each measure, layout and
 * draw pass is passed on to that inner view. Its stroked text is painted first, so this view's
 * normal fill lands on top. Text changes are copied across while measuring.
 */
package com.privoto.wuji.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.privoto.wuji.R

class StrokeTextView : AppCompatTextView {
    // Drawn behind this view to render the text outline
    private lateinit var innerTextView: TextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // The inner view is never added to a parent, so it is measured, laid out and drawn only
        // through these overrides.
        innerTextView = TextView(context, attrs, defStyle)
        applyStrokeAttributes(attrs)
    }

    private fun applyStrokeAttributes(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView)
        val textFillColor = array.getColor(R.styleable.StrokeTextView_outline_color, -0x1)
        // When the attributes are absent, the defaults are colour -0x1 and a 2 px stroke.
        val strokeWidth = array.getDimension(R.styleable.StrokeTextView_outline_width, 2f)
        array.recycle()

        innerTextView.paint.apply {
            this.strokeWidth = strokeWidth
            style = Paint.Style.STROKE
        }
        innerTextView.setTextColor(textFillColor)
        // Gravity is copied from this view so both texts line up at the same spot.
        innerTextView.gravity = gravity
    }

    override fun onDraw(canvas: Canvas) {
        // The outline is drawn before the fill so the fill covers its inner half.
        innerTextView.draw(canvas)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The inner view gets the same bounds as this view, so the outline sits under the fill.
        innerTextView.layout(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Text is copied only when it differs, and postInvalidate schedules a redraw so the
        // outline shows the new text.
        if (innerTextView.text == null || innerTextView.text != text) {
            innerTextView.text = text
            postInvalidate()
        }
        innerTextView.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        super.setLayoutParams(params)
        innerTextView.layoutParams = params
    }
}
