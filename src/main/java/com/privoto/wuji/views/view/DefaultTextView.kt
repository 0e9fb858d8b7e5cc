/*
 * Outlines text by drawing it twice: first as a stroke in strokeColor, then filled in the view's
 * current text color on top. Whether the outline is drawn, its color and its width come from XML
 * attributes read once in init.
 */
package com.privoto.wuji.views.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import com.privoto.wuji.R

/**
 * 用于添加描边的textview
 */
@StabilityInferred(parameters = 0)
class DefaultTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyle) {

    private var stroked: Boolean = false//是否使用描边
    private var strokeColor: Int
    private var strokeWidth: Float
    private var originalTextColor: Int = 0//默认字体颜色

    init {
        // The attributes are read once here; changing them later needs new code, since the fields
        // are private.
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.DefaultTextView)
        stroked = ta.getBoolean(R.styleable.DefaultTextView_stroked, false)
        strokeColor = ta.getColor(R.styleable.DefaultTextView_stroke_color, Color.WHITE)
        // Default outline width is 1 px when stroke_width is not set.
        strokeWidth = ta.getDimension(R.styleable.DefaultTextView_stroke_width, 1f)
        setIncludeFontPadding(false)
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        if (stroked) {
            // Captured on every draw because setTextColor below changes currentTextColor for the
            // stroke pass.
            originalTextColor = currentTextColor
            paint.style = Paint.Style.STROKE
            paint.strokeJoin = Paint.Join.ROUND
            paint.strokeMiter = 10f//笔画转折点
            setTextColor(strokeColor)
            paint.strokeWidth = strokeWidth//笔画宽度
            super.onDraw(canvas)
            // Restoring FILL and zero width makes the second pass paint solid glyphs over the
            // inner half of the stroke.
            paint.style = Paint.Style.FILL
            paint.strokeWidth = 0f
            setTextColor(originalTextColor)
            super.onDraw(canvas)
        } else {
            super.onDraw(canvas)
        }
    }
}
