/*
 * Declares integer getters for text stroke, font, gradient, angle and colours, plus a font map and
 * default font name.
 */
package app.config

interface ConfigSource {
    fun textStrokeWidth(): Int

    fun textStroke(): Int

    fun textFont(): Int

    fun textGradient(): Int

    fun textAngle(): Int

    fun fonts(): Map<Int, String>

    fun defaultFont(): String

    fun textStartColor(): Int

    fun textEndColor(): Int

    fun textStrokeColor(): Int

    fun textCenterColor(): Int
}
