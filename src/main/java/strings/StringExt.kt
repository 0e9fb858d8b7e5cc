/*
 * checkContent is true for any non-null, non-empty string, whitespace included.
 */
package strings

fun String?.checkContent(): Boolean = !this.isNullOrEmpty()
