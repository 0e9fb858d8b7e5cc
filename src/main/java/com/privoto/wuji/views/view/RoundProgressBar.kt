/*
 * Draws a gauge: a 260-degree background ring starting at 140 degrees, a second arc whose sweep
 * follows progress, five percent labels spaced along the ring, and optionally a bold percentage in
 * the centre. The init block reads colours, sizes, max and starting progress from the layout
 * attributes. The progress setter turns a value into a sweep angle and either jumps to it or
 * animates it over 1000 ms with a ValueAnimator, whose updates write animatedProgress and
 * invalidate. onDraw uses animatedProgress for the arc but progressValue for the centre text, so
 * the text shows the target while the arc is still moving.
 */
package com.privoto.wuji.views.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import codec.StringDecoder
import com.android.base.helper.ViewUtil
import com.privoto.wuji.R

class RoundProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * The animation in flight, or null once cancelled or replaced.
     */
    private var animator: ValueAnimator? = null
    var circleColor: Int
    var circleProgressColor: Int
    var textColor: Int
    var textSize: Float
    var ringWidth: Float
    var outsideWidth: Float
        private set
    /**
     * Full sweep in degrees: a progress equal to maxValue maps to 260.
     */
    private val sweepAngle: Int = 260
    private val showPercent: Boolean
    private val percentMode: Int
    private val backgroundColor: Int
    /**
     * Holds "0%", "25%", "50%", "75%" and "100%", one per label position.
     */
    private val labels: Array<String> = Array(5) { "${it * 25}%" }
    private val labelSize: Int = ViewUtil.dp(10)
    private var arcInset: Int = 0
    /**
     * Computed on the first draw and then kept, so ringWidth or outsideWidth changed later no
     * longer moves the arc.
     */
    private var arcBounds: RectF? = null
    private var radius: Int = 0
    private var maxValue: Int = 0
    /**
     * Measured in sweep degrees, not in progress units.
     */
    private var animatedProgress = 0f
    private var progressValue: Int = 0
    private val paint = Paint()

    @get:Synchronized
    @set:Synchronized
    var progress: Int
        // 获取现在的进度
        get() = progressValue
        // 设置当前进度
        set(progress) {
            // Values above maxValue are clamped before storing. For example, with max 360,
            // progress 90 gives target 90 / 360 * 260 = 65 degrees.
            var progress = progress
            require(progress >= 0) { StringDecoder.decode(byteArrayOf(), byteArrayOf()) }
            val oldProgress = progressValue
            if (progress > maxValue) {
                progress = maxValue
            }
            if (progress <= maxValue) {
                progressValue = progress
            }
            val target = progress / maxValue.toFloat() * sweepAngle
            // Returns early if the arc already sits at the target, so no animation is restarted.
            if (animatedProgress == target) return
            // A decrease or a jump of more than one unit snaps the arc straight to the target. For
            // example, 10 to 12 snaps, while 10 to 11 animates.
            if (progress < oldProgress || Math.abs(progress - oldProgress) > 1) {
                cancelAnimator()
                setAnimatedProgress(target)
                return
            }

            // With nothing running, the animation starts from wherever the arc is drawn now.
            if (animator == null || !animator!!.isRunning()) {
                animateProgress(animatedProgress, target, 1000)
            } else {
                // While an animation runs, its end listener is replaced so that, once it finishes,
                // a new run goes from its end point to this target. Only the latest requested
                // target is kept.
                animator!!.removeAllListeners()
                animator!!.addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            animator = null
                            animateProgress(
                                animatedProgress, target, 1000
                            )
                        }
                    })
            }
        }

    @get:Synchronized
    @set:Synchronized
    var max: Int
        // 获取总的进度
        get() = maxValue
        // 设置进度的最大值
        set(max) {
            require(max >= 0) { StringDecoder.decode(byteArrayOf(), byteArrayOf()) }
            this.maxValue = max
        }

    fun setOutsideWidth(outsideWidth: Int) {
        this.outsideWidth = outsideWidth.toFloat()
    }

    /**
     * Listeners are removed before cancel() because cancelling a ValueAnimator also delivers
     * onAnimationEnd, which would otherwise start a chained run.
     */
    private fun cancelAnimator() {
        if (animator != null) {
            animator!!.removeAllUpdateListeners()
            animator!!.removeAllListeners()
            animator!!.cancel()
            animator = null
        }
    }

    private fun setAnimatedProgress(animatedProgress: Float) {
        this.animatedProgress = animatedProgress
        invalidate()
    }

    /**
     * Does not stop an earlier animator itself. Callers reach it only when none is running or from
     * the previous one's end callback.
     */
    @Synchronized
    private fun animateProgress(from: Float, to: Float, duration: Int) {
        val animator = ValueAnimator.ofFloat(from, to).setDuration(duration.toLong())
        animator.addUpdateListener { animation -> this.onAnimationUpdate(animation) }
        animator.start()
        this.animator = animator
    }

    private fun onAnimationUpdate(animation: ValueAnimator) {
        val f = animation.animatedValue as Float
        // Skips invalidate when the animated value has not changed.
        if (animatedProgress != f) {
            setAnimatedProgress(f)
        }
    }

    // 计算以圆心为原点、指定角度和距离处的坐标
    fun getPointOnCircle(distance: Int, value: Float): FloatArray {
        // Angles follow Canvas orientation with y pointing down, so 0 is right and 90 is straight
        // down; each branch works out to (radius + d·cos θ, radius + d·sin θ). Example: radius
        // 150, distance 100, value 140 gives about (73.4, 214.3). Value 400 falls into the last
        // branch and acts as 40.
        val point = FloatArray(2)
        val degree: Double = Math.toRadians(value.toDouble())
        if (value < 90) {
            point[0] = (radius + distance * Math.cos(degree)).toFloat()
            point[1] = (radius + distance * Math.sin(degree)).toFloat()
        } else if (value == 90f) {
            point[0] = radius.toFloat()
            point[1] = (radius + distance).toFloat()
        } else if (value > 90 && value < 180) {
            val degree1: Double = (Math.PI * (180 - value)) / 180
            point[0] = (radius - distance * Math.cos(degree1)).toFloat()
            point[1] = (radius + distance * Math.sin(degree1)).toFloat()
        } else if (value == 180f) {
            point[0] = (radius - distance).toFloat()
            point[1] = radius.toFloat()
        } else if (value > 180 && value < 270) {
            val degree1: Double = (Math.PI * (value - 180)) / 180
            point[0] = (radius - distance * Math.cos(degree1)).toFloat()
            point[1] = (radius - distance * Math.sin(degree1)).toFloat()
        } else if (value == 270f) {
            point[0] = radius.toFloat()
            point[1] = (radius - distance).toFloat()
        } else {
            val degree1: Double = (Math.PI * (360 - value)) / 180
            point[0] = (radius + distance * Math.cos(degree1)).toFloat()
            point[1] = (radius - distance * Math.sin(degree1)).toFloat()
        }
        return point
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only the width is used, so the centre is (width/2, width/2) and the view is treated as
        // square.
        this.radius = this.width / 2
        if (this.arcBounds == null) {
            // Inset by half the stroke so the ring fits in the view, then by outsideWidth.
            // Example: width 200, ringWidth 10, outsideWidth 4 gives arcInset 95 and bounds from 9
            // to 191.
            this.arcInset = (this.radius - this.ringWidth / 2).toInt()
            this.arcBounds = RectF(
                (this.radius - arcInset + outsideWidth).toFloat(),
                (this.radius - arcInset + outsideWidth).toFloat(),
                (this.radius + arcInset - outsideWidth).toFloat(),
                (this.radius + arcInset - outsideWidth).toFloat()
            )
        }
        // A backgroundColor of 0 (the attribute default) skips the filled disc.
        if (this.backgroundColor != 0) {
            this.paint.setAntiAlias(true)
            this.paint.setColor(this.backgroundColor)
            this.paint.setStyle(Paint.Style.FILL)
            canvas.drawCircle(
                this.radius.toFloat(), this.radius.toFloat(), this.radius.toFloat(), paint
            )
        }

        // 画最外层的大圆环
        this.paint.setColor(circleColor)
        this.paint.setStyle(Paint.Style.STROKE)
        this.paint.setStrokeWidth(this.ringWidth)
        this.paint.setAntiAlias(true)
        // Runs from 140 to 400 (that is, 40) degrees, leaving a 100-degree gap centred on the
        // bottom.
        arcBounds?.let { canvas.drawArc(it, 140f, sweepAngle.toFloat(), false, this.paint) }
        this.paint.setStrokeWidth(this.ringWidth)
        this.paint.setColor(circleProgressColor)
        this.paint.setStrokeJoin(Paint.Join.ROUND)
        this.paint.setStrokeCap(Paint.Cap.SQUARE)
        // 根据进度画圆弧
        arcBounds?.let { canvas.drawArc(it, 140f, this.animatedProgress, false, this.paint) }
        this.paint.setTextSize(labelSize.toFloat())
        this.paint.setStyle(Paint.Style.FILL)
        this.paint.setColor(circleProgressColor)
        // 65 degrees apart, so the labels sit at 140, 205, 270, 335 and 400 degrees.
        val angleSpan = 1.0f * this.sweepAngle / 4

        for (i in 0..4) {
            val labelAngle = 140 + angleSpan * i
            // Labels sit one ring width inside the arc's centreline.
            val xy = getPointOnCircle((arcInset - ringWidth).toInt(), labelAngle.toFloat())

            // 140 and 205 align left, 270 aligns centre, and 335 and 400 (40 after the modulo)
            // align right, so the text grows inward from the ring.
            val angle = labelAngle.toFloat() % 360
            // 调整中心线, left, right
            if (angle > 135 && angle < 225) {
                this.paint.setTextAlign(Paint.Align.LEFT)
            } else if ((angle >= 0 && angle < 45) || (angle > 315 && angle <= 360)) {
                this.paint.setTextAlign(Paint.Align.RIGHT)
            } else {
                this.paint.setTextAlign(Paint.Align.CENTER)
            }
            val labelSize = this.labelSize

            // Nudges keep text clear of the ring. Labels 1 and 3 move half a label size sideways
            // and one label size down, label 2 at the top moves down one label size, and the two
            // end labels move down half a label size.
            if (i in 1..3) {
                if (i == 3) {
                    canvas.drawText(
                        this.labels[i], xy[0] + labelSize / 2, xy[1] + labelSize, this.paint
                    )
                } else if (i == 1) {
                    canvas.drawText(
                        this.labels[i], xy[0] - labelSize / 2, xy[1] + labelSize, this.paint
                    )
                } else {
                    canvas.drawText(this.labels[i], xy[0], xy[1] + labelSize, this.paint)
                }
            } else {
                canvas.drawText(this.labels[i], xy[0], xy[1] + labelSize / 2, this.paint)
            }

            // The centre text is drawn once, after the last label. Example: progress 90 of 360
            // gives 25. It is hidden at 0% and whenever percentMode is not 0.
            if (i == 4) {
                val percent = ((this.progressValue) / this.maxValue.toFloat() * 100).toInt()

                if (this.showPercent) {
                    if (percent != 0 && this.percentMode == 0) {
                        this.paint.setStrokeWidth(0f)
                        this.paint.setColor(this.textColor)
                        this.paint.setTextSize(this.textSize)
                        this.paint.setTypeface(Typeface.DEFAULT_BOLD) //设置字体
                        // The measured width centres the text horizontally; adding half the text
                        // size to the baseline roughly centres it vertically.
                        val textWidth = this.paint.measureText(percent.toString() + "%")

                        // 在圆心绘制百分比文字
                        canvas.drawText(
                            percent.toString() + "%",
                            this.radius - textWidth / 2,
                            this.radius + this.textSize / 2,
                            this.paint
                        )
                    }
                }
            }
        }
    }

    /**
     * Attribute values are read once here; only the public colour and size properties can change
     * them afterwards.
     */
    init {
        val typeArray = context.obtainStyledAttributes(
            attrs, R.styleable.RoundProgressBar
        )
        this.circleColor = typeArray.getColor(
            R.styleable.RoundProgressBar_circleColor,
            Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        )
        this.circleProgressColor = typeArray.getColor(
            R.styleable.RoundProgressBar_circleProgressColor,
            Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        )
        this.textColor = typeArray.getColor(
            R.styleable.RoundProgressBar_textColor, Color.rgb(255, 95, 95)
        )
        this.textSize =
            typeArray.getDimension(R.styleable.RoundProgressBar_textSize, 25f)
        this.ringWidth =
            typeArray.getDimension(R.styleable.RoundProgressBar_ringWidth, 10f)

        this.maxValue = typeArray.getInteger(R.styleable.RoundProgressBar_max, 360)
        this.progressValue = typeArray.getInt(R.styleable.RoundProgressBar_progress, 0)
        // The starting sweep is set directly, with no animation.
        this.animatedProgress = this.progressValue / this.maxValue.toFloat() * sweepAngle
        this.showPercent = typeArray.getBoolean(R.styleable.RoundProgressBar_showPercent, false)
        this.percentMode = typeArray.getInt(R.styleable.RoundProgressBar_style, 0)
        this.backgroundColor =
            typeArray.getColor(R.styleable.RoundProgressBar_backgroundColor, 0)

        this.outsideWidth = typeArray.getDimension(
            R.styleable.RoundProgressBar_outsideBorderWidth,
            ViewUtil.dpToPx(4).toFloat()
        )
        // Recycled only after every attribute has been read.
        typeArray.recycle()
    }
}
