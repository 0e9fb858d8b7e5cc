/*
 * Launches SplashHotActivity with the ad SDK's loader and config in different states and checks
 * when the activity finishes. The settings the tests change are static: SdkAdLoader.failure, the
 * AdConfigData strategy id and App's tf-check flag. reset() restores them after every test, so one
 * test's setup does not leak into the next. launch() builds the activity and idles the main
 * looper, so the ad load result is delivered before any check.
 */
package com.privoto.wuji.controller.ad

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.coohua.adsdkgroup.config.AdConfigData
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.privoto.wuji.R
import com.privoto.wuji.application.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The hot-start splash: the ad SDK's splash in the container, closing when the ad ends. */
@RunWith(RobolectricTestRunner::class)
class SplashHotActivityTest {

    @After
    fun reset() {
        SdkAdLoader.failure = null
        AdConfigData.getInstance().strategyId = 0
        App.configRemb().setTfCheck(false)
    }

    private fun launch(): SplashHotActivity {
        val activity = Robolectric.buildActivity(SplashHotActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * returns null when no view in the tree matches.
     */
    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun splashShowsInTheContainerAndFinishesWhenSkipped() {
        val activity = launch()
        val container = activity.findViewById<ViewGroup>(R.id.splash_container)
        assertEquals(1, container.childCount)
        // the loaded ad stops the page's own timeout
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertFalse(activity.isFinishing)

        find(container, "Skip")!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun splashFinishesWhenTheAdTimesOver() {
        val activity = launch()
        // Six seconds of looper time let the ad run its course, which ends the activity.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun failedLoadFinishes() {
        SdkAdLoader.failure = "no fill"
        assertTrue(launch().isFinishing)
    }

    @Test
    fun strategyThreeShowsAnInterstitialInsteadAndFinishesOnClose() {
        AdConfigData.getInstance().strategyId = 3
        val activity = launch()
        // With strategy 3 nothing is added to the splash container, so the "×" close button is
        // searched for across the whole window.
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.splash_container).childCount)
        val close = find(activity.window.decorView, "×")
        assertNotNull(close)
        assertFalse(activity.isFinishing)
        close!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun adsOffFinishesAtOnce() {
        // With the tf-check flag set, the activity finishes during launch without any ad being
        // shown.
        App.configRemb().setTfCheck(true)
        assertTrue(launch().isFinishing)
    }
}
