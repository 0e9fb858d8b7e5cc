/*
 * A text view that reads one styled-attribute array during construction. From it, a ShapeBuilder
 * builds the background shape and a TextStyler handles text gradient and shadow. When the styler
 * reports a gradient or shadow, text passed to setText is replaced by the styler's spanned
 * version. Otherwise the styler is applied directly, once. setTextColor forwards each new color to
 * the styler.
 */
package com.privoto.wuji.views.view.textview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import app.config.DefaultConfig
import codec.StringDecoder
import app.shape.ShapeBuilder
import app.textstyle.TextStyler
import com.privoto.wuji.R

@StabilityInferred(parameters = 0)
class UiTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var shapeBuilder: ShapeBuilder? = null
    var textColorBuilder: TextStyler? = null
        private set
    private val textAttrs = DefaultConfig().apply {
        setFonts(mapOf(0 to StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1 to StringDecoder.decode(byteArrayOf(), byteArrayOf()),2 to StringDecoder.decode(byteArrayOf(), byteArrayOf()),3 to StringDecoder.decode(byteArrayOf(), byteArrayOf()),4 to StringDecoder.decode(byteArrayOf(), byteArrayOf())))

        setDefaultFont(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    init {
        initAttributes(context, attrs, defStyleAttr)
    }

    private fun initAttributes(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        if (context == null) return
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.UiTextView)

        // Both builders read the array before it is recycled below, and both use textAttrs for
        // their attribute indices.
        shapeBuilder = ShapeBuilder(this, ta, textAttrs)
        textColorBuilder = TextStyler(this, ta, textAttrs)

        ta.recycle()
        shapeBuilder?.apply()

        if (textColorBuilder?.hasGradient() == true || textColorBuilder?.hasShadow() == true){
            // Setting the current text again sends it through the overridden setText, so the spans
            // are built now that textColorBuilder exists.
            setText(getText())
        }else{
            textColorBuilder?.apply()
        }
    }

    fun getShapeBuilder(): ShapeBuilder = shapeBuilder!!

    /**
     * Changes the styler's shadow color and reapplies the styler, but only while a gradient or
     * shadow is active. Otherwise the call does nothing.
     */
    fun setStrokeColor(color: Int) {
        if (textColorBuilder?.hasGradient() == true || textColorBuilder?.hasShadow() == true){
            textColorBuilder?.setShadowColor(color)?.apply()
        }
    }

    fun setStrokeEnble(enable: Boolean) {
        if (textColorBuilder?.hasGradient() == true || textColorBuilder?.hasShadow() == true){
            textColorBuilder?.setShadowEnabled(enable)?.apply()
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // While textColorBuilder is null, for example before initAttributes has run, the text
        // passes through unchanged. A null text is spanned as an empty string.
        if (textColorBuilder?.hasGradient() == true || textColorBuilder?.hasShadow() == true){
            super.setText(textColorBuilder?.applySpans(text ?: ""), type)
        }else{
            super.setText(text, type)
        }
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        textColorBuilder?.setDefaultColor(color)
    }
}
