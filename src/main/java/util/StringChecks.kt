/*
 * Null-safe CharSequence checks. isEmpty and isNullOrEmpty run the same test, while isValid and
 * isValidKey also reject text that is only whitespace.
 */
package util

object StringChecks {
    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()

    @JvmStatic
    fun isNotEmpty(s: CharSequence?): Boolean = !s.isNullOrEmpty()

    @JvmStatic
    fun isNullOrEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()

    @JvmStatic
    fun isValid(s: CharSequence?): Boolean = !s.isNullOrBlank()

    @JvmStatic
    fun isValidKey(s: CharSequence?): Boolean = !s.isNullOrBlank()

    /**
     * Compares the text as strings, so a StringBuilder equals a String with the same characters,
     * and two nulls are equal.
     */
    @JvmStatic
    fun isEqual(a: CharSequence?, b: CharSequence?): Boolean = a?.toString() == b?.toString()

    @JvmStatic
    fun contains(s: CharSequence?, part: CharSequence?): Boolean =
        s != null && part != null && s.contains(part)
}
