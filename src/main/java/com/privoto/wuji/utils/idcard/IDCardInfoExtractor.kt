/*
 * Parses an ID card number once, in the constructor, into province, gender, birth date and age.
 * IdCardValidator checks the number first, and a 15-character number is converted to 18 characters
 * so every later substring uses 18-character positions. Province comes from the two-character
 * prefix looked up in cityCodeMap, gender from the parity of the seventeenth character, and birth
 * date from characters seven to fourteen. Age is then computed against today's date. Only age and
 * toString expose the results, and an invalid number leaves the derived fields at their defaults.
 */
package com.privoto.wuji.utils.idcard

import codec.StringDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class IDCardInfoExtractor(idCard: String) {

    private var birthDate: Date? = null //出生日期
    private var birthYear = 0 //获取出生的年份
    private var gender: String? = null //性别
    private var province: String? = null //省份
    private var validator: IdCardValidator? = null //校验器
    /**
     * Holds the constructor input until init replaces a 15-character value with its 18-character
     * form.
     */
    private var idCard: String = idCard

    //记录地址编号对应的城市
    private val cityCodeMap: MutableMap<String, String> = object : HashMap<String, String>() {
        // The entries are put while the map is built; init matches its keys against the first two
        // characters of the normalized number, so only two-character keys can ever match.
        init {
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    /**
     * Stays 0 when the number is invalid or parsing fails before the age step.
     */
    var age = 0
        private set

    init {
        try {
            validator = IdCardValidator()
            // When this check fails, the whole block is skipped and province, gender and birthDate
            // stay null.
            if (validator?.isValid(this.idCard) == true) {
                if (this.idCard.length == 15) this.idCard = validator?.convertTo18(this.idCard).toString()
                //获取省份
                val provinceKey = this.idCard.substring(0, 2)
                // The loop only does a key lookup; when no key matches, province stays null.
                for (key in cityCodeMap.keys) {
                    if (key == provinceKey) {
                        province = cityCodeMap[key]
                        break
                    }
                }
                //获取性别
                val sexCode = this.idCard.substring(16, 17)
                // The character at index 16 is parsed as a digit, and its parity picks one of two
                // decoded gender strings; for example, '3' gives 1 and takes the first branch. A
                // non-digit throws NumberFormatException, which is caught below.
                val sexInt = sexCode.toInt() % 2
                gender = if (sexInt != 0) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
                //获取出生日期
                val birthdayCode = this.idCard.substring(6, 14)
                var sdf = SimpleDateFormat(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // A string that does not match the pattern throws ParseException, leaving
                // birthDate and age unset.
                birthDate = sdf.parse(birthdayCode)
                //获取出生的年龄
                val cal = GregorianCalendar()
                cal.time = birthDate
                birthYear = cal.get(Calendar.YEAR)
                val month = cal.get(Calendar.MONTH) + 1  //月份从0---11
                val day = cal.get(Calendar.DAY_OF_MONTH)
                sdf = SimpleDateFormat(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // The current date is formatted with a second decoded pattern and parsed as an
                // integer, then birthYear is subtracted from it.
                val nowYear = Integer.parseInt(sdf.format(Date()))
                age = nowYear - birthYear
                val today = Calendar.getInstance()
                // Takes one off when the birthday has not come yet this year; for example, with
                // month 8 and day 20 and today being the 10th of month 8, a difference of 30
                // becomes 29.
                if (today.get(Calendar.MONTH) + 1 < month || today.get(Calendar.MONTH) + 1 == month && today.get(Calendar.DAY_OF_MONTH) < day) age--
            }
        } catch (e: Exception) {
            // Any failure is printed and swallowed, so fields set before it keep their values and
            // later ones stay at defaults.
            e.printStackTrace()
        }

    }

    override fun toString(): String {
        // Null fields appear as the text "null" in the result.
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + province +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + gender +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + birthDate
    }

}
