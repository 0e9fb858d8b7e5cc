/*
 * Checks strings against a regular expression compiled once when the object is first used.
 */
package app.common

import codec.StringDecoder
import java.util.regex.Pattern

object PatternChecker {
    private val pattern: Pattern

    init {
        // Only the last compiled pattern is kept for matching
        Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        pattern = Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    fun matchesPattern(input: String?): Boolean {
        // find succeeds on a match anywhere in the input. A null input makes matcher throw
        // NullPointerException.
        val matcher = pattern.matcher(input)
        return matcher.find()
    }
}
