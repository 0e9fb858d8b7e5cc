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
    private val drawable = GradientDrawableBuilder()
    // Default solid color; the drawable is only applied to the view when another color, a gradient or a stroke was set
    private val defaultSolidColor = 1

    private var strokeWidth: Float = typedArray.getDimension(attrs.eight, 0f)
    private var strokeColor: Int = typedArray.getColor(attrs.five, 0)
    private var dashWidth: Float = typedArray.getDimension(attrs.six, 0f)
    private var dashGap: Float = typedArray.getDimension(attrs.seven, 0f)
    private var gradientType: Int = typedArray.getInt(attrs.seventeen, 0)
    private var cornerRadius: Float = typedArray.getDimension(attrs.sixteen, 0f)
    private var solidColor: Int = typedArray.getColor(attrs.nine, 1)

    private var topLeftRadius: Float
    private var topRightRadius: Float
    private var bottomRightRadius: Float
    private var bottomLeftRadius: Float
    private var fillColor: Int

    private var gradientColors: IntArray? = null
    private var gradientAngle: Int = 0
    private var gradientRadius: Int = 0

    init {
        val defaultCornerRadius = typedArray.getDimension(attrs.zero, 0f)
        drawable.setFillColor(typedArray.getColor(attrs.fifteen, 0))

        topLeftRadius = typedArray.getDimension(attrs.three, defaultCornerRadius)
        topRightRadius = typedArray.getDimension(attrs.four, defaultCornerRadius)
        bottomRightRadius = typedArray.getDimension(attrs.one, defaultCornerRadius)
        bottomLeftRadius = typedArray.getDimension(attrs.two, defaultCornerRadius)

        fillColor = typedArray.getColor(attrs.fifteen, 0)

        if (typedArray.hasValue(attrs.thirteen) && typedArray.hasValue(attrs.eleven)) {
            gradientColors = if (typedArray.hasValue(attrs.ten)) {
                intArrayOf(
                    typedArray.getColor(attrs.thirteen, 0),
                    typedArray.getColor(attrs.ten, 0),
                    typedArray.getColor(attrs.eleven, 0)
                )
            } else {
                intArrayOf(
                    typedArray.getColor(attrs.thirteen, 0),
                    typedArray.getColor(attrs.eleven, 0)
                )
            }
            gradientAngle = typedArray.getInteger(attrs.fourteen, 0)
            gradientRadius = typedArray.getFloat(attrs.twelve, 0.0f).toInt()
        }
    }

    fun apply() {
        drawable.setGradientType(gradientType).setWidth(-1).setHeight(-1).setCornerRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
        val colors = gradientColors
        if (colors != null) {
            if (colors.isNotEmpty()) {
                drawable.setGradientAngle(gradientAngle).setGradientRadius(gradientRadius)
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
        if (solidColor != defaultSolidColor || gradientColors != null || strokeWidth > 0) {
            drawable.into(view)
        }
    }
}
