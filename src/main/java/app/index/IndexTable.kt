/*
 * Declares eighteen read-only integer properties with shape and text style names;
 * DefaultIndexTable returns a distinct fixed value for each.
 */
package app.index

interface IndexTable {
    val topRightRadius: Int

    val topLeftRadius: Int

    val gradientType: Int

    val angle: Int

    val bottomRightRadius: Int

    val dashGap: Int

    val strokeWidth: Int

    val bottomLeftRadius: Int

    val radius: Int

    val cornerRadius: Int

    val fillColor: Int

    val strokeColor: Int

    val dashWidth: Int

    val solidColor: Int

    val endColor: Int

    val centerColor: Int

    val startColor: Int

    val gradientRadius: Int
}
