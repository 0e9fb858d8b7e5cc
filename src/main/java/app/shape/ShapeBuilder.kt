/*
 * Reads shape attributes out of a styled-attribute array and later pushes them into a
 * GradientDrawableBuilder that is attached to the view. The constructor and init block copy every
 * value out of the TypedArray, so callers may recycle the array before calling apply. apply sets
 * size, corner radii, gradient or solid color, stroke and dash, then fill color, and only attaches
 * the drawable when a non-default solid color, a gradient or a positive stroke width is present.
 */
package app.shape

import android.content.res.TypedArray
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import gradient.GradientDrawableBuilder
import app.index.IndexTable

@StabilityInferred(parameters = 0)
class ShapeBuilder(
    private val view: View,
    private val typedArray: TypedArray,
    private val attrs:IndexTable
) {
    /**
     * One builder is shared by init and apply. init already sets a fill color on it, and apply
     * sets it again from fillColor.
     */
    private val drawable = GradientDrawableBuilder()
    // Default solid color; the drawable is only applied to the view when another color, a gradient or a stroke was set
    private val defaultSolidColor = 1

    private var strokeWidth: Float = typedArray.getDimension(attrs.strokeWidth, 0f)
    private var strokeColor: Int = typedArray.getColor(attrs.strokeColor, 0)
    private var dashWidth: Float = typedArray.getDimension(attrs.dashWidth, 0f)
    private var dashGap: Float = typedArray.getDimension(attrs.dashGap, 0f)
    private var gradientType: Int = typedArray.getInt(attrs.gradientType, 0)
    private var cornerRadius: Float = typedArray.getDimension(attrs.cornerRadius, 0f)
    private var solidColor: Int = typedArray.getColor(attrs.solidColor, 1)

    private var topLeftRadius: Float
    private var topRightRadius: Float
    private var bottomRightRadius: Float
    private var bottomLeftRadius: Float
    private var fillColor: Int

    private var gradientColors: IntArray? = null
    private var gradientAngle: Int = 0
    private var gradientRadius: Int = 0

    init {
        // Each corner falls back to this shared radius. For example, radius 8 with only
        // topLeftRadius 2 gives corners 2, 8, 8, 8.
        val defaultCornerRadius = typedArray.getDimension(attrs.radius, 0f)
        drawable.setFillColor(typedArray.getColor(attrs.fillColor, 0))

        topLeftRadius = typedArray.getDimension(attrs.topLeftRadius, defaultCornerRadius)
        topRightRadius = typedArray.getDimension(attrs.topRightRadius, defaultCornerRadius)
        bottomRightRadius = typedArray.getDimension(attrs.bottomRightRadius, defaultCornerRadius)
        bottomLeftRadius = typedArray.getDimension(attrs.bottomLeftRadius, defaultCornerRadius)

        fillColor = typedArray.getColor(attrs.fillColor, 0)

        // A gradient needs both startColor and endColor. With only one of them, gradientColors
        // stays null and apply uses solidColor. A centerColor makes it a three-stop gradient.
        if (typedArray.hasValue(attrs.startColor) && typedArray.hasValue(attrs.endColor)) {
            gradientColors = if (typedArray.hasValue(attrs.centerColor)) {
                intArrayOf(
                    typedArray.getColor(attrs.startColor, 0),
                    typedArray.getColor(attrs.centerColor, 0),
                    typedArray.getColor(attrs.endColor, 0)
                )
            } else {
                intArrayOf(
                    typedArray.getColor(attrs.startColor, 0),
                    typedArray.getColor(attrs.endColor, 0)
                )
            }
            gradientAngle = typedArray.getInteger(attrs.angle, 0)
            // The radius is read as a float and truncated, so 12.7 becomes 12.
            gradientRadius = typedArray.getFloat(attrs.gradientRadius, 0.0f).toInt()
        }
    }

    fun apply() {
        drawable.setGradientType(gradientType).setWidth(-1).setHeight(-1).setCornerRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
        val colors = gradientColors
        if (colors != null) {
            if (colors.isNotEmpty()) {
                drawable.setGradientAngle(gradientAngle).setGradientRadius(gradientRadius)
                // init only ever builds arrays of size 2 or 3, one for each branch here.
                when (colors.size) {
                    2 -> drawable.setGradientColors(colors[0], colors[1])
                    3 -> drawable.setGradientColorsWithCenter(colors[0], colors[1], colors[2])
                }
            } else {
                drawable.setSolidColor(solidColor)
            }
        } else {
            drawable.setSolidColor(solidColor)
        }
        drawable.setCornerRadius(cornerRadius.toInt())
        drawable.setStrokeWidth(strokeWidth.toInt()).setStrokeColor(strokeColor).setDashWidth(dashWidth.toInt()).setDashGap(dashGap.toInt())
        drawable.setFillColor(fillColor)
        // Example: with solidColor left at 1, no gradient and strokeWidth 0, the condition is
        // false and drawable.into is never called.
        if (solidColor != defaultSolidColor || gradientColors != null || strokeWidth > 0) {
            drawable.into(view)
        }
    }
}
