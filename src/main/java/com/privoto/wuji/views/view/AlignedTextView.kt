/*
 * Draws a TextView's text line by line, spreading the spare width of soft-wrapped lines across the
 * gaps between characters so that they reach both edges. onDraw takes the line breaks from the
 * view's Layout and keeps the running baseline in lineY and the view width in measuredWidth. It
 * hands each soft-wrapped line except the last to drawJustifiedLine, while hard-broken lines and
 * the last line are drawn left-aligned at x 0. drawJustifiedLine reads both fields, so onDraw must
 * set them before calling it. The constructor reads styled attributes and recycles the TypedArray
 * before setting the justified flag.
 */
package com.privoto.wuji.views.view

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.privoto.wuji.R

class AlignedTextView : AppCompatTextView
{
    /**
     * 颜色
     */
    private var colorAttr = 0

    /**
     * 是否两端对齐
     */
    private var justified = false

    /**
     * Y坐标
     */
    private var lineY = 0

    /**
     * 该view的宽度
     */
    private var measuredWidth = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DefaultTextView)
        typedArray.getBoolean(R.styleable.DefaultTextView_TV_Underlined, false)
        typedArray.getColor(R.styleable.DefaultTextView_TV_UnderlinedColor, -0x1)
        typedArray.getDimension(R.styleable.DefaultTextView_TV_UnderlinedWidth, 1.0f)
        typedArray.recycle()
        justified = colorAttr != -0x1
        if (justified)
        {
            typeface
        }
    }

    /**
     * 将一行文本两端对齐绘制
     */
    private fun drawJustifiedLine(
        canvas: Canvas,
        lineStart: Int,
        line: String,
        lineWidth: Float
    ) {
        var line = line
        var x = 0f

        // 因为是两端绘制，所以编辑一下
        if (startsWithIndent(lineStart, line)) {
            // A line indented with two plain spaces is drawn with one space at x 0, and both
            // indent characters are dropped before gaps are counted.
            canvas.drawText(" ", 0f, lineY.toFloat(), paint)
            x += StaticLayout.getDesiredWidth(" ", paint)
            line = line.substring(2)
        }

        // 字符之间的间隙数
        val numberOfGaps = line.length - 1
        var from = 0
        // Two leading ideographic spaces (U+3000) are drawn together at the current x with no gap
        // after them, and the loop starts after them, yet numberOfGaps still counts them.
        if (line.length > 2 && line[0] == '　' && line[1] == '　') {
            val spaces = line.substring(0, 2)
            val spacesWidth = StaticLayout.getDesiredWidth(spaces, paint)
            canvas.drawText(spaces, x, lineY.toFloat(), paint)
            x += spacesWidth
            from = 2
        }
        // 剩余宽度平均分配到每个间隙
        val gapWidth = (measuredWidth - lineWidth) / numberOfGaps

        // Each gap is (measuredWidth - lineWidth) divided by one less than the remaining character
        // count. With a width of 300, a line measuring 280 and 11 characters, each of the 10 gaps
        // gets 2 px, and x advances by each character's own width plus that gap.
        for (i in from until line.length) {
            val c = line[i]
            val charText = c.toString()
            val width = StaticLayout.getDesiredWidth(charText, paint)
            canvas.drawText(charText, x, lineY.toFloat(), paint)
            x += width + gapWidth
        }
    }

    /**
     * 该行是否以两个空格开头且超过3个字符
     */
    private fun startsWithIndent(lineStart: Int, line: String): Boolean {
        return ((line.length > 3
                && line[0] == ' '
                && line[1] == ' '))
    }

    /**
     * 根据软换行的规则 ，字符串最后一位判断
     */
    private fun isSoftWrapped(line: String?): Boolean {
        // A line that the layout broke at a newline keeps that '\n' at its end, so false here
        // means a hard break; null and empty lines also give false.
        return line != null && line.length != 0 && line[line.length - 1] != '\n' // 软换行 ，需要自己手动换行 ,而不是 硬换行
    }

    override fun onDraw(canvas: Canvas) {
        // Without super.onDraw all text comes from this method, so the paint's colour and drawable
        // state are set by hand from the view's current state.
        val paint = paint

        paint.color = currentTextColor
        paint.drawableState = drawableState

        // Refreshed on every draw so that drawJustifiedLine spreads spare space over the current
        // width.
        measuredWidth = getMeasuredWidth()
        var text = text.toString()


        // lineY is the baseline of the line being drawn: the first line sits one text size below
        // the top, and each later line sits one lineSpacingHeight further down.
        lineY = 0
        lineY += textSize.toInt()
        // Before the first layout pass there is no Layout, and nothing is drawn.
        val layout = layout ?: return
        val fontMetrics = paint.fontMetrics
        val textHeight = Math.ceil((fontMetrics.descent - fontMetrics.ascent).toDouble()).toInt()
        // The line pitch is the ceiling of descent minus ascent, scaled by the spacing multiplier,
        // plus the extra spacing, then truncated. A font height of 37.2 rounds up to 38, and with
        // a multiplier of 1.2 and an extra 4 that gives 49.6, used as 49.
        val lineSpacingHeight = (layout.spacingMultiplier * textHeight + layout.spacingAdd).toInt()

        val lineCount = layout.lineCount
        if (lineCount > 0) {
            var i = 0
            do {
                val j = i + 1
                val lineStart = layout.getLineStart(i)
                val lineEnd = layout.getLineEnd(i)
                // The natural width of the characters from lineStart to lineEnd, from which the
                // spare space for justification is derived.
                val lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, paint)
                var trimmedLine = text.substring(lineStart, lineEnd)
                // 非最后一行
                if (i < layout.lineCount - 1) {
                    // Only lines that end inside a paragraph are justified; a line ending at a
                    // newline stays left-aligned like the last line.
                    if (isSoftWrapped(trimmedLine)) {
                        // 软换行的行两端对齐
                        drawJustifiedLine(canvas, lineStart, trimmedLine, lineWidth)
                    } else {
                        canvas.drawText(
                            trimmedLine,
                            0f,
                            lineY.toFloat(),
                            paint
                        )
                    }
                } else {
                    canvas.drawText(trimmedLine, 0f, lineY.toFloat(), paint)
                }

                lineY += lineSpacingHeight

                i = j
            } while (j < lineCount)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }
}
