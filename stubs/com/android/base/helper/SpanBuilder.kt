// Stands in for the maker's base library (com.android.base, not served): a Spannable builder.
package com.android.base.helper

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

/** Colour, size and style ranges over a text. */
class SpanBuilder private constructor(text: CharSequence) {
    private val builder = SpannableStringBuilder(text)

    private fun span(what: Any, start: Int, end: Int): SpanBuilder {
        builder.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun color(color: Int, start: Int, end: Int) = span(ForegroundColorSpan(color), start, end)

    /** Text size in dp. */
    fun textSize(sizeDp: Int, start: Int, end: Int) = span(AbsoluteSizeSpan(sizeDp, true), start, end)

    /** Bold. */
    fun style(start: Int, end: Int) = span(StyleSpan(Typeface.BOLD), start, end)

    /** Underlined. */
    fun setRange(start: Int, end: Int) = span(UnderlineSpan(), start, end)

    fun build(): SpannableStringBuilder = builder

    companion object {
        @JvmStatic fun create(text: CharSequence): SpanBuilder = SpanBuilder(text)

        @JvmStatic fun of(text: CharSequence): SpanBuilder = SpanBuilder(text)

        @JvmStatic fun from(text: CharSequence): SpanBuilder = SpanBuilder(text)
    }
}
