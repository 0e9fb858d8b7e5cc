/*
 * Draws a horizontal progress bar: a rounded background, then a fill from the left edge to
 * viewWidth * progress, then a slanted wedge and a narrow parallelogram in gapColor at the fill's
 * end. onMeasure stores the measured size in viewWidth and barHeight, and onDraw reads only those
 * fields, so the bar has no real size until a measure pass has run. The fill paint uses a SRC_IN
 * xfermode on a software layer so it is clipped to what is already drawn, which keeps it inside
 * the background's rounded outline.
 */
package com.privoto.wuji.views.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import codec.StringDecoder
import com.privoto.wuji.R

@StabilityInferred(parameters = 0)
class ContrastBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) : View(context, attrs, defStyle) {

    /**
     * Fraction of viewWidth to fill: 0.25 on a 400 px view fills to x = 100, and 0 draws only the
     * background.
     */
    var progress = 0F
    /**
     * Any value is stored, but only values in 0..1 call invalidate.
     */
    var progress1: Float
        get() = progress
        set(value) {
            progress = value
            if (value >= 0 && value <= 1)
                invalidate()
        }
    /**
     * Written by onMeasure with the measured height; setting it through barHeight1 also redraws.
     */
    var barHeight = 0
    var barHeight1: Int
        get() = barHeight
        set(value) {
            barHeight = value
            invalidate()
        }
    /**
     * Set only in onMeasure; it is the full length that progress scales.
     */
    private var viewWidth = 0

    private lateinit var paint: Paint
    private lateinit var bgPaint: Paint
    private lateinit var xfermode: PorterDuffXfermode

    /**
     * Horizontal width, in pixels, of the gapColor stripe; unlike radius, changing it does not
     * redraw.
     */
    var paralleWidth = 12//平行四边形宽度
    var radius = 50//两端圆角半径
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Color.parseColor throws IllegalArgumentException if the decoded text is not a color string,
     * so this fails at construction.
     */
    var gapColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))//平行四边形画笔颜色
        set(value) {
            field = value
            invalidate()
        }

    var rightPath = Path()//绘制平行四边形中右边三角形
    var toplyingRect = RectF()//圆角矩形
    var underlyingRect = RectF()//圆角矩形2
    var parallePath = Path()//绘制平行四边形

    override fun onDraw(canvas: Canvas) {
        //画背景色
        underlyingRect.set(0F, 0F, viewWidth.toFloat(), barHeight1.toFloat())//绘制一个矩形,定义形状,大小,但没画
        canvas.drawRoundRect(underlyingRect, radius.toFloat(), radius.toFloat(), bgPaint)//绘制圆角矩形
        // Zero progress stops after the background, so no fill, wedge or stripe is drawn.
        if (progress1 == 0F) {
            return
        }
        //用背景色画一个不透明圆角矩形
        paint.setColor(bgPaint.color)
        canvas.drawRoundRect(underlyingRect, radius.toFloat(), radius.toFloat(), paint)

        //1、绘制一个不透明的圆角矩形，使用SRC_IN模式取两层交集的上层绘制部分（后绘制的内容）、
        //2、同时使用SRC_IN显示上层非透明部分
        paint.setColor(ContextCompat.getColor(context, R.color.greenxian_color))
        // SRC_IN keeps the source only where the layer already has pixels, so the fill takes the
        // background's rounded shape; the xfermode stays on paint for every later draw as well.
        paint.setXfermode(xfermode)
        // With viewWidth 400 and progress 0.5, the fill ends at x = 200.
        toplyingRect.set(0F, 0F, viewWidth * progress1, barHeight1.toFloat())
        canvas.drawRoundRect(toplyingRect, radius.toFloat(), radius.toFloat(), paint)

        //画平行四边形(右侧小三角形拼接矩形)
        val endX = viewWidth * progress1
        rightPath.reset()
        // With endX 100 and height 20 the wedge is (80,0), (80,20), (100,20), (120,0), which
        // slants the fill's end by one pixel across per pixel down.
        rightPath.moveTo(endX - 20, 0F)
        rightPath.lineTo(endX - 20, barHeight1.toFloat())
        rightPath.lineTo(endX, barHeight1.toFloat())
        rightPath.lineTo(endX + barHeight1, 0F)
        rightPath.close()
        canvas.drawPath(rightPath, paint)

        //平行四边形画笔颜色
        paint.setColor(gapColor)
        parallePath.reset()
        // With endX 100, height 20 and paralleWidth 12 the stripe is (120,0), (132,0), (112,20),
        // (100,20); its left edge lies on the wedge's slanted edge.
        parallePath.moveTo(endX + barHeight1, 0F)
        parallePath.lineTo(endX + barHeight1 + paralleWidth, 0F)
        parallePath.lineTo(paralleWidth + endX, barHeight1.toFloat())
        parallePath.lineTo(endX, barHeight1.toFloat())
        parallePath.close()
        canvas.drawPath(parallePath, paint)
    }

    /**
     * Width is always the spec size, and height is 20 px whenever layoutParams.height is
     * WRAP_CONTENT, otherwise the spec size; both are copied into the fields that onDraw uses.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var heigth = MeasureSpec.getSize(heightMeasureSpec)
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heigth = 20
            width = width
        } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heigth = heigth
            width = width
        } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heigth = 20
            width = width
        } else {
            heigth = heigth
            width = width
        }
        viewWidth = width
        barHeight = heigth
        setMeasuredDimension(width, heigth)
    }

    init {
        // A software layer gives the view its own bitmap, so SRC_IN blends with this view's
        // pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = 60F
        paint.color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        bgPaint.color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // One shared mode object that is applied to paint during each draw.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    companion object
}
