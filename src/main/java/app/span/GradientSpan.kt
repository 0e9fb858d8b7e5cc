package app.span

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import kotlin.math.cos
import kotlin.math.sin

/** Fills the text with a linear gradient; [angle] in degrees, 0 = left to right, 90 = bottom to top. */
class GradientSpan : PaintSpan() {
    private var colors: IntArray? = null
    private var angle = 0
    private var positions: FloatArray? = null

    fun setColors(colors: IntArray?): GradientSpan {
        this.colors = colors
        return this
    }

    fun setAngle(angle: Int): GradientSpan {
        this.angle = angle
        return this
    }

    fun setPositions(positions: FloatArray?): GradientSpan {
        this.positions = positions
        return this
    }

    override fun setUp(paint: TextPaint, x: Float, top: Int, width: Float, bottom: Int) {
        val c = colors ?: return
        if (c.size < 2) {
            if (c.isNotEmpty()) paint.color = c[0]
            return
        }
        val rad = Math.toRadians(angle.toDouble())
        val cx = x + width / 2
        val cy = (top + bottom) / 2f
        val dx = (cos(rad) * width / 2).toFloat()
        val dy = (-sin(rad) * (bottom - top) / 2).toFloat()
        paint.shader = LinearGradient(cx - dx, cy - dy, cx + dx, cy + dy, c, positions, Shader.TileMode.CLAMP)
    }
}
