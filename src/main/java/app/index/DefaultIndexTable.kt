/*
 * Supplies one fixed integer for each IndexTable property, eighteen in all, using each value from
 * 0 to 17 exactly once.
 */
package app.index

/**
 * Each getter returns a constant and nothing is stored, so all instances behave identically.
 */
class DefaultIndexTable : IndexTable {
    override val topRightRadius: Int get() = 4

    override val topLeftRadius: Int get() = 3

    override val gradientType: Int get() = 17

    override val angle: Int get() = 14

    override val bottomRightRadius: Int get() = 1

    override val dashGap: Int get() = 7

    override val strokeWidth: Int get() = 8

    override val bottomLeftRadius: Int get() = 2

    override val radius: Int get() = 0

    override val cornerRadius: Int get() = 16

    override val fillColor: Int get() = 15

    override val strokeColor: Int get() = 5

    override val dashWidth: Int get() = 6

    override val solidColor: Int get() = 9

    override val endColor: Int get() = 11

    override val centerColor: Int get() = 10

    override val startColor: Int get() = 13

    override val gradientRadius: Int get() = 12
}
