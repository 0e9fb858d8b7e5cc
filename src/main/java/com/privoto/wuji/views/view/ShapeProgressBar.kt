/*
 * Draws a horizontal progress bar from two drawables: a background stretched across the whole view
 * and a foreground whose width is scaled to progress out of maxProgress. Centred text can be drawn
 * on top: a caption set through setShowContent and, unless hidden, a "progress/max" label. Both
 * texts use one paint and a text height measured once at construction. The setters for progress,
 * maximum and caption store the value and call invalidate, so onDraw repaints with the new state.
 */
package com.privoto.wuji.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import com.privoto.wuji.R

import codec.StringDecoder

class ShapeProgressBar : View {
    private lateinit var progressBg: Drawable
    private lateinit var progressDrawable: Drawable
    private lateinit var textPaint: Paint
    private lateinit var textBounds: Rect
    var progress = 0
        /***
         * 设置当前进度
         * @param progress
         */
        set(progress) {
            field = progress
            // Values above maxProgress are clamped to it, so the foreground is never wider than
            // the view.
            if (field >= maxProgress) field = maxProgress
            invalidate()
        }
    private var secondaryPaint: Paint? = null
    var maxProgress = 100
        /***
         * 进度条的最大值
         * @param maxProgress
         */
        set(maxProgress) {
            field = maxProgress
            invalidate()
        }
    private var hideNum = true
    private var showContent: String? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        progressBg = resources.getDrawable(R.drawable.purchase_progress_bg)
        progressDrawable = resources.getDrawable(R.drawable.purchase_progress)
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.setColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        textPaint.isFakeBoldText = true
        secondaryPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        secondaryPaint!!.setColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        secondaryPaint!!.isFakeBoldText = true
        textBounds = Rect()
        // Measured once from the first two characters; its height is used to centre every text
        // line vertically in onDraw.
        textPaint.getTextBounds(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, 2, textBounds)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height = height
        progressBg.setBounds(0, 0, width, height)
        var progressBarWidth = 0
        // A zero maximum gives an empty bar instead of a division by zero.
        progressBarWidth = if (maxProgress == 0) {
            0
        } else {
            // Integer math multiplies before dividing: progress 30 of 100 on a 400 px view gives
            // 30*400/100 = 120 px.
            progress * width / maxProgress
        }
        // Below 10% the bar is drawn at a minimum width of 10% so it stays visible
        if (progress > 0 && progress * 1.0f / maxProgress < 0.1) {
            // With width 400 and progress 3 of 100, the computed 12 px is raised to 40 px.
            progressBarWidth = (width * 0.1f).toInt()
        }
        progressDrawable.setBounds(0, 0, progressBarWidth, height)
        // The background is drawn first so the foreground covers its left part.
        progressBg.draw(canvas)
        progressDrawable.draw(canvas)
        if (!TextUtils.isEmpty(showContent)) {
            // X truncates (width - text width)/2 to a whole pixel. The baseline is (height -
            // textHeight)/2 + textHeight: with height 40 and text height 20 it is 30, so the text
            // bounds sit centred.
            canvas.drawText(
                showContent!!,
                ((width - textPaint.measureText(showContent)) / 2).toInt().toFloat(),
                ((height - textBounds.height()) / 2 + textBounds.height()).toFloat(),
                textPaint
            )
        }
        // The label uses the same position as the caption, so the two overlap when both are shown.
        if (!hideNum) {
            val progressText = "$progress/$maxProgress"
            // 正在显示进度的文本
            canvas.drawText(
                progressText,
                ((width - textPaint.measureText(progressText)) / 2).toInt().toFloat(),
                ((height - textBounds.height()) / 2 + textBounds.height()).toFloat(),
                textPaint
            )
        }
    }

    /**
     * Only stores the flag; it shows on the next redraw.
     */
    fun setHideNum(hideNum: Boolean) {
        this.hideNum = hideNum
    }

    fun setShowContent(showContent: String?) {
        this.showContent = showContent
        invalidate()
    }

    /***
     * 进度条的样式
     * @param resid
     */
    fun setProgressBar(resid: Int) {
        // Ids of zero or below are ignored and the current drawable is kept.
        if (resid > 0) {
            progressDrawable = resources.getDrawable(resid)
            invalidate()
        }
    }

    /***
     * 进度条的背景图
     * @param resid
     */
    fun setProgressBg(resid: Int) {
        if (resid > 0) {
            progressBg = resources.getDrawable(resid)
            invalidate()
        }
    }

    /**
     * Returns false even in a layout preview, so any edit-mode check treats the view as running in
     * the app.
     */
    override fun isInEditMode(): Boolean {
        return false
    }
}
