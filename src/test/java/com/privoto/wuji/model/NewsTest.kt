/*
 * Checks the relative time text from VmNews.NewsKH.pubTime() by setting pubTime to now minus a
 * given age and reading the leading characters: minutes under an hour, hours within the same day,
 * and different text beyond that.
 */
package com.privoto.wuji.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class NewsTest {
    private fun agedBy(ms: Long) = VmNews.NewsKH().apply { pubTime = System.currentTimeMillis() - ms }

    @Test
    fun publishTimeCountsMinutesThenHoursWithinTheDay() {
        val minute = 60_000L
        val hour = 60 * minute
        assertEquals("30", agedBy(30 * minute).pubTime()!!.take(2))
        // Ten seconds old still reads as one minute, not zero.
        assertEquals("1", agedBy(10_000).pubTime()!!.take(1))           // at least one minute
        assertEquals("5", agedBy(5 * hour + minute).pubTime()!!.take(1))
        assertFalse(agedBy(3 * 24 * hour + 5 * hour).pubTime()!!.startsWith("5"))  // older: the day text
    }
}
