/*
 * Supplies fixed integer keys for both ConfigSource and IndexTable, plus a settable font map and
 * default font name. The IndexTable properties return 0 through 17 and the text methods 18 through
 * 26, each value used once, so no two members share a key. Only the font map and default font hold
 * state; every other member is constant.
 */
package app.config

import app.index.IndexTable

class DefaultConfig() : ConfigSource, IndexTable {
    /**
     * Null until set; it is read back through fonts(), which turns null into an empty map.
     */
    private var fonts: Map<Int, String>? = null
    /**
     * Empty until setDefaultFont is called.
     */
    private var defaultFont = ""

    fun setDefaultFont(defaultFont: String) {
        this.defaultFont = defaultFont
    }

    fun setFonts(fonts: Map<Int, String>?) {
        this.fonts = fonts
    }

    override fun fonts(): Map<Int, String> {
        // After setFonts(null), the next read stores and returns an empty map, so callers never
        // get null.
        if (fonts == null) {
            fonts = emptyMap()
        }
        return fonts!!
    }

    override fun defaultFont(): String {
        return defaultFont
    }

    override val bottomLeftRadius: Int
        get() = 2

    override val topRightRadius: Int
        get() = 4

    override val topLeftRadius: Int
        get() = 3

    override val bottomRightRadius: Int
        get() = 1

    override val radius: Int
        get() = 0

    override val gradientType: Int
        get() = 17

    override val dashGap: Int
        get() = 7

    override val strokeWidth: Int
        get() = 8

    override val solidColor: Int
        get() = 9

    override val centerColor: Int
        get() = 10

    override val endColor: Int
        get() = 11

    override val gradientRadius: Int
        get() = 12

    override val startColor: Int
        get() = 13

    override val angle: Int
        get() = 14

    override val fillColor: Int
        get() = 15

    override val cornerRadius: Int
        get() = 16

    override val strokeColor: Int
        get() = 5

    override val dashWidth: Int
        get() = 6

    override fun textStartColor(): Int {
        return 22
    }

    override fun textStrokeColor(): Int {
        return 23
    }

    override fun textEndColor(): Int {
        return 19
    }

    override fun textFont(): Int {
        return 26
    }

    override fun textGradient(): Int {
        return 20
    }

    override fun textStroke(): Int {
        return 24
    }

    override fun textAngle(): Int {
        return 21
    }

    override fun textStrokeWidth(): Int {
        return 25
    }

    override fun textCenterColor(): Int {
        return 18
    }
}
