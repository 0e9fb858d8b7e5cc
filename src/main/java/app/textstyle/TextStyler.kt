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

    private var defaultColor = textView.textColors.defaultColor
    private var gradientEnabled = false
    private var gradientColors: IntArray? = null
    private var gradientAngle = 0
    private var shadowEnabled = false
    private var shadowColor = 0
    private var shadowRadius = 0

    init {
        gradientEnabled = attributes.hasValue(keys.iconId()) &&
                attributes.getBoolean(keys.iconId(), false)

        if (attributes.hasValue(keys.alertId()) &&
            attributes.hasValue(keys.cardId()) &&
            gradientEnabled) {
            gradientColors =
                if (attributes.hasValue(keys.timeoutId()))
                    intArrayOf(
                        attributes.getColor(keys.alertId(), defaultColor),
                        attributes.getColor(keys.timeoutId(), defaultColor),
                        attributes.getColor(keys.cardId(), defaultColor)
                    )
                else intArrayOf(
                    attributes.getColor(keys.alertId(), defaultColor),
                    attributes.getColor(keys.cardId(), defaultColor)
                )
        }
        gradientAngle = attributes.getColor(keys.viewId(), 1)

        shadowEnabled = attributes.hasValue(keys.jumpId()) && attributes.getBoolean(keys.jumpId(), false)
        if (shadowEnabled) {
            if (attributes.hasValue(keys.bannerId())) {
                shadowColor = attributes.getColor(keys.bannerId(), 0)
            }
            if (attributes.hasValue(keys.yearId())) {
                shadowRadius = attributes.getDimensionPixelSize(keys.yearId(), 0)
            }
        }

        if (attributes.hasValue(keys.hintId())) {
            val idx = attributes.getInteger(keys.hintId(), 0)
            val fontsMap = keys.pages()
            if (fontsMap.containsKey(idx)) {
                try {
                    val assets = textView.context.assets
                    textView.typeface = Typeface.createFromAsset(assets, fontsMap[idx]!!)
                } catch (_: Exception) {
                    // ignore
                }
            } else if (idx != -1) {
                textView.typeface = Typeface.createFromAsset(textView.context.assets, keys.label())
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

        when {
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
        textView.setTextColor(toColorStateList())
        if (hasGradient() || hasShadow()) {
            textView.text = applySpans(textView.text)
        }
    }

    fun hasGradient(): Boolean = gradientColors?.isNotEmpty() == true && gradientEnabled

    fun hasShadow(): Boolean = shadowColor != 0 && shadowRadius > 0 && shadowEnabled

    fun setDefaultColor(color: Int): TextStyler {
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
