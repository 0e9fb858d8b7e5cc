/*
 * Reads text style settings from a TypedArray, using attribute indexes supplied by ConfigSource.
 * The constructor applies any font at once and stores gradient and stroke settings. apply then
 * sets the text color and, if needed, replaces the text with a SpannableString carrying one span
 * over its full length. The chained setters change the state that later apply or applySpans calls
 * use.
 */
package app.textstyle

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView

import app.config.ConfigSource

import app.span.CombinedSpan
import app.span.GradientSpan
import app.span.OutlineSpan
import app.span.SolidColorSpan

class TextStyler(
    private val textView: TextView,
    private val attributes: TypedArray,
    private val keys: ConfigSource
) {

    /**
     * The TextView's current default color; it fills in missing gradient colors and is the solid
     * fill used with an outline.
     */
    private var defaultColor = textView.textColors.defaultColor
    private var gradientEnabled = false
    /**
     * Null unless the gradient is enabled and both start and end colors are present; otherwise it
     * holds two or three colors.
     */
    private var gradientColors: IntArray? = null
    private var gradientAngle = 0
    private var shadowEnabled = false
    private var shadowColor = 0
    /**
     * Filled from the stroke width attribute in pixels and passed to OutlineSpan.setRadius.
     */
    private var shadowRadius = 0

    init {
        gradientEnabled = attributes.hasValue(keys.textGradient()) &&
                attributes.getBoolean(keys.textGradient(), false)

        if (attributes.hasValue(keys.textStartColor()) &&
            attributes.hasValue(keys.textEndColor()) &&
            gradientEnabled) {
            // Example: with start and end set and no center, the result is [start, end]; adding a
            // center gives [start, center, end].
            gradientColors =
                if (attributes.hasValue(keys.textCenterColor()))
                    intArrayOf(
                        attributes.getColor(keys.textStartColor(), defaultColor),
                        attributes.getColor(keys.textCenterColor(), defaultColor),
                        attributes.getColor(keys.textEndColor(), defaultColor)
                    )
                else intArrayOf(
                    attributes.getColor(keys.textStartColor(), defaultColor),
                    attributes.getColor(keys.textEndColor(), defaultColor)
                )
        }
        gradientAngle = attributes.getColor(keys.textAngle(), 1)

        // Stroke color and width are read only when the stroke flag is present and true; otherwise
        // both stay 0.
        shadowEnabled = attributes.hasValue(keys.textStroke()) && attributes.getBoolean(keys.textStroke(), false)
        if (shadowEnabled) {
            if (attributes.hasValue(keys.textStrokeColor())) {
                shadowColor = attributes.getColor(keys.textStrokeColor(), 0)
            }
            if (attributes.hasValue(keys.textStrokeWidth())) {
                shadowRadius = attributes.getDimensionPixelSize(keys.textStrokeWidth(), 0)
            }
        }

        if (attributes.hasValue(keys.textFont())) {
            val idx = attributes.getInteger(keys.textFont(), 0)
            val fontsMap = keys.fonts()
            // If loading a mapped font fails, the error is ignored and the current typeface stays.
            if (fontsMap.containsKey(idx)) {
                try {
                    val assets = textView.context.assets
                    textView.typeface = Typeface.createFromAsset(assets, fontsMap[idx]!!)
                } catch (_: Exception) {
                    // ignore
                }
            } else if (idx != -1) {
                // An index missing from the map, other than -1, falls back to the default font;
                // this call is not wrapped, so an error here leaves the constructor.
                textView.typeface = Typeface.createFromAsset(textView.context.assets, keys.defaultFont())
            }
        }
    }

    fun toColorStateList(): ColorStateList {
        return ColorStateList.valueOf(defaultColor)
    }

    fun applySpans(text: CharSequence): SpannableString {
        val spannable = SpannableString(text)
        val gradientSpan =
            if (hasGradient()) GradientSpan().setColors(gradientColors).setAngle(gradientAngle).setPositions(null)
            else null

        val shadowSpan =
            if (hasShadow()) OutlineSpan().setColor(shadowColor).setRadius(shadowRadius)
            else null

        // At most one span is attached; with neither effect, the result is a plain copy of the
        // text.
        when {
            // When both effects are present, the outline and the gradient are combined into a
            // single span.
            gradientSpan != null && shadowSpan != null -> {
                spannable.setSpan(
                    CombinedSpan(shadowSpan, gradientSpan),
                    0,
                    spannable.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            gradientSpan != null -> {
                spannable.setSpan(gradientSpan, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // An outline without a gradient is paired with a solid span in defaultColor, so the
            // fill keeps the text color.
            shadowSpan != null -> {
                spannable.setSpan(
                    CombinedSpan(shadowSpan, SolidColorSpan().setColor(defaultColor)),
                    0,
                    spannable.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return spannable
    }

    fun apply() {
        // The color is always set; the text is replaced only when a span will be added.
        textView.setTextColor(toColorStateList())
        if (hasGradient() || hasShadow()) {
            textView.text = applySpans(textView.text)
        }
    }

    /**
     * Requires non-empty colors and the gradient flag; nothing after construction changes either.
     */
    fun hasGradient(): Boolean = gradientColors?.isNotEmpty() == true && gradientEnabled

    /**
     * All three conditions must hold. Example: setShadowEnabled(true) with no stroke width leaves
     * the radius at 0, so no outline is drawn.
     */
    fun hasShadow(): Boolean = shadowColor != 0 && shadowRadius > 0 && shadowEnabled

    fun setDefaultColor(color: Int): TextStyler {
        // This affects only later calls to toColorStateList and the solid span; gradient colors
        // already resolved keep the old fallback.
        defaultColor = color
        return this
    }

    fun setShadowColor(color: Int): TextStyler {
        shadowColor = color
        return this
    }

    fun setShadowEnabled(enabled: Boolean): TextStyler {
        shadowEnabled = enabled
        return this
    }
}
