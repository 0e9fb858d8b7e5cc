package com.privoto.wuji.utils.idcard

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class IdCardValidatorTest {

    @Test
    fun checkDigitDateAndFifteenDigitRules() {
        val v = IdCardValidator()
        // good check character (X = 10), also in lower case
        assertTrue(v.isValid18("11010519491231002X"))
        assertTrue(v.isValid18("11010519491231002x"))
        // bad check character, bad date, letters, wrong length
        assertFalse(v.isValid18("110105194912310021"))
        assertFalse(v.isValid18("110105194913310020"))
        assertFalse(v.isValid18("1101051949123100AX"))
        assertFalse(v.isValid18("110105491231002"))
        // 15 digits: valid as the old form, converted with century 19 and a check character
        assertTrue(v.isValid("110105491231002"))
        assertEquals("11010519491231002X", v.convertTo18("110105491231002"))
        assertFalse(v.isValid("110105491331002"))
        assertNull(v.convertTo18("11010549123100"))
    }
}
