/*
 * A fluent builder: each setter stores one value and returns the builder. build() turns the stored
 * values into a new rectangular GradientDrawable, and into() sets that drawable as a view's
 * background. The fill is chosen in this order: gradient colours if any are set, else a
 * pressed-state list when fillColor is non-zero, else solidColor. Corners use cornerRadius when it
 * is above 0, else the per-corner radii if they were given. Each build() makes a fresh drawable,
 * so one builder can style several views.
 */
package gradient

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View

/** Collects shape settings and sets the resulting GradientDrawable as a view's background. */
class GradientDrawableBuilder {
    private var gradientType = GradientDrawable.LINEAR_GRADIENT
    /**
     * A width and height of -1 give the drawable no intrinsic size, so it fills whatever bounds it
     * gets.
     */
    private var width = -1
    private var height = -1
    private var radii: FloatArray? = null
    private var cornerRadius = 0
    private var gradientAngle = 0
    private var gradientRadius = 0
    private var gradientColors: IntArray? = null
    /**
     * 0 is fully transparent, so with no colour set the shape has no visible fill.
     */
    private var solidColor = 0
    private var fillColor = 0
    private var strokeWidth = 0
    private var strokeColor = 0
    private var dashWidth = 0
    private var dashGap = 0

    fun setGradientType(type: Int) = apply { gradientType = type }

    fun setWidth(width: Int) = apply { this.width = width }

    fun setHeight(height: Int) = apply { this.height = height }

    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) = apply {
        // GradientDrawable expects an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left. That is why each value is doubled, so (8, 8, 0, 0)
        // rounds only the top corners.
        radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
    }

    /** One radius for all corners; when above 0 it wins over [setCornerRadii]. */
    fun setCornerRadius(radius: Int) = apply { cornerRadius = radius }

    fun setGradientAngle(angle: Int) = apply { gradientAngle = angle }

    fun setGradientRadius(radius: Int) = apply { gradientRadius = radius }

    fun setGradientColors(start: Int, end: Int) = apply { gradientColors = intArrayOf(start, end) }

    fun setGradientColorsWithCenter(start: Int, center: Int, end: Int) = apply {
        gradientColors = intArrayOf(start, center, end)
    }

    fun setSolidColor(color: Int) = apply { solidColor = color }

    /** Colour shown while the view is pressed (0: none). */
    fun setFillColor(color: Int) = apply { fillColor = color }

    fun setStrokeWidth(width: Int) = apply { strokeWidth = width }

    fun setStrokeColor(color: Int) = apply { strokeColor = color }

    fun setDashWidth(width: Int) = apply { dashWidth = width }

    fun setDashGap(gap: Int) = apply { dashGap = gap }

    fun build(): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setSize(width, height)
        if (cornerRadius > 0) {
            // A positive single radius means radii is ignored, even if it was set.
            drawable.cornerRadius = cornerRadius.toFloat()
        } else {
            radii?.let { drawable.cornerRadii = it }
        }
        val colors = gradientColors
        if (colors != null) {
            drawable.gradientType = gradientType
            // The angle is snapped to a 45-degree step; see orientationOf.
            drawable.orientation = orientationOf(gradientAngle)
            drawable.gradientRadius = gradientRadius.toFloat()
            drawable.colors = colors
        } else if (fillColor != 0) {
            // The first matching state wins: while pressed the view shows fillColor, and the empty
            // state set matches every other case and shows solidColor.
            drawable.color = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
                intArrayOf(fillColor, solidColor)
            )
        } else {
            drawable.setColor(solidColor)
        }
        // A stroke is drawn only when its width is positive, and a dash width of 0 draws a solid
        // line.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor, dashWidth.toFloat(), dashGap.toFloat())
        }
        return drawable
    }

    fun into(view: View) {
        view.background = build()
    }

    private fun orientationOf(angle: Int): GradientDrawable.Orientation {
        // Negative angles are normalised first, so -90 becomes 270, and 270 / 45 = 6 gives
        // TOP_BOTTOM. Angles between steps round down, so 100 gives 2, which is BOTTOM_TOP.
        return when (((angle % 360) + 360) % 360 / 45) {
            1 -> GradientDrawable.Orientation.BL_TR
            2 -> GradientDrawable.Orientation.BOTTOM_TOP
            3 -> GradientDrawable.Orientation.BR_TL
            4 -> GradientDrawable.Orientation.RIGHT_LEFT
            5 -> GradientDrawable.Orientation.TR_BL
            6 -> GradientDrawable.Orientation.TOP_BOTTOM
            7 -> GradientDrawable.Orientation.TL_BR
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }
    }
}
