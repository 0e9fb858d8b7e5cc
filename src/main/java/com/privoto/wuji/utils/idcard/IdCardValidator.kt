/*
 * Checks resident ID numbers and turns old 15-digit numbers into 18-digit ones. isValid picks
 * isValid18 or isValid15 by length. Both paths need digits and a real birth date from isBirthDate.
 * The 18-digit path also compares the last character with checkChar over the first 17 digits.
 * convertTo18 first runs isValid15, then inserts the century and appends checkChar's result.
 */
package com.privoto.wuji.utils.idcard

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Resident ID number rules (GB 11643-1999): 18 digits with an ISO 7064 MOD 11-2 check character, or the old 15-digit form. */
class IdCardValidator {

    fun isValid(idCard: String?): Boolean {
        if (idCard == null) return false
        return when (idCard.length) {
            18 -> isValid18(idCard)
            15 -> isValid15(idCard)
            else -> false
        }
    }

    fun isValid18(idCard: String?): Boolean {
        if (idCard == null || idCard.length != 18) return false
        val body = idCard.substring(0, 17)
        if (!body.all { it in '0'..'9' }) return false
        // Characters 7 to 14 hold the birth date, e.g. 19900101.
        if (!isBirthDate(idCard.substring(6, 14))) return false
        // A lowercase x is accepted because the given character is uppercased before the
        // comparison.
        return checkChar(body) == idCard[17].uppercaseChar()
    }

    private fun isValid15(idCard: String?): Boolean {
        if (idCard == null || idCard.length != 15 || !idCard.all { it in '0'..'9' }) return false
        // The 15-digit form stores a six-digit date with no century, so 900101 is checked as
        // 19900101.
        return isBirthDate("19" + idCard.substring(6, 12))
    }

    /** The 18-digit form of a valid 15-digit number (century 19 inserted, check character appended), else null. */
    fun convertTo18(idCard: String?): String? {
        if (!isValid15(idCard)) return null
        // The !! cannot fail here, because isValid15 has already returned true for a non-null
        // string.
        val body = idCard!!.substring(0, 6) + "19" + idCard.substring(6)
        return body + checkChar(body)
    }

    private fun isBirthDate(yyyyMMdd: String): Boolean {
        // Strict parsing rejects a date such as 19900230 instead of rolling it over into March.
        val format = SimpleDateFormat("yyyyMMdd", Locale.US).apply { isLenient = false }
        return try {
            val date = format.parse(yyyyMMdd)
            // Years before 1900 and dates later than now are refused.
            date != null && yyyyMMdd.substring(0, 4).toInt() >= 1900 && !date.after(Date())
        } catch (e: ParseException) {
            false
        }
    }

    private fun checkChar(body17: String): Char {
        var sum = 0
        // Each digit is multiplied by its weight and the sum is taken mod 11; that remainder
        // indexes CHECK_CHARS, so a remainder of 2 gives X.
        for (i in 0 until 17) sum += (body17[i] - '0') * WEIGHTS[i]
        return CHECK_CHARS[sum % 11]
    }

    companion object {
        private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        private const val CHECK_CHARS = "10X98765432"
    }
}
