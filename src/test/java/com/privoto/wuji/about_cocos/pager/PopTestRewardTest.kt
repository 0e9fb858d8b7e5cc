/*
 * Exercises the rewarded-video path reached from PopTestActivity's menu. Picking the item opens a
 * loading dialog, and RewardVideoAdManager asks SdkAdLoader for an ad. The outcome shows up as a
 * toast, as backend events and as a limit on the next load. SdkAdLoader's failure, answer delay
 * and last ad are static and shared by all tests. So the switches are reset after each test and
 * the show time is zeroed before each one.
 */
package com.privoto.wuji.about_cocos.pager

import ad.reward.RewardVideoAdManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.video.CAdVideoData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.privoto.wuji.testing.Harness
import com.privoto.wuji.testing.HarnessApp
import server.BackendServer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** PopTestActivity's rewarded-video entry through RewardVideoAdManager and the stand-in ad SDK. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HarnessApp::class)
class PopTestRewardTest {

    private lateinit var activity: PopTestActivity

    @Before
    fun open() {
        // Zeroing the recorded show time means no interval limit is in force when a test starts.
        RewardVideoAdManager.recordShowTime(0)
        activity = Robolectric.buildActivity(PopTestActivity::class.java).setup().get()
    }

    @After
    fun reset() {
        // Restores SdkAdLoader's shared switches, so a failing or delayed load does not carry into
        // the next test.
        SdkAdLoader.failure = null
        SdkAdLoader.answerDelayMs = 0
    }

    private fun pickReward() {
        // The menu handler is private, so reflection calls it with the activity and 12 as the
        // item.
        val pick = PopTestActivity::class.java.getDeclaredMethod("onMenuItemSelected", PopTestActivity::class.java, Integer::class.java)
        pick.isAccessible = true
        pick.invoke(activity, activity, 12)
        // Draining the main looper lets the posted dialog and load callbacks run before the test
        // looks.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Searches the view tree depth first for a TextView showing ×, returning the first one found
     * or null.
     */
    private fun closeButton(root: View = activity.window.decorView): View? {
        if (root is TextView && root.text == "×") return root
        if (root is ViewGroup) for (i in 0 until root.childCount) closeButton(root.getChildAt(i))?.let { return it }
        return null
    }

    @Test
    fun watchedVideoIsRewardedReportedAndLimitsTheNext() {
        pickReward()
        // The loading dialog is already closed once the ad has loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val ad = SdkAdLoader.lastAd as CAdVideoData<*>
        // Advances the main looper by the ad's full play time, so the video counts as watched
        // before it is closed.
        ShadowLooper.idleMainLooper(CAdVideoData.PLAY_MS, TimeUnit.MILLISECONDS)
        closeButton()!!.performClick()
        ShadowLooper.idleMainLooper()
        // The toast reads 100 after a full play; closing early gives the same text, as the next
        // test shows.
        assertEquals("100", ShadowToast.getTextOfLatestToast())
        // the show (5) and the reward (6) reach the backend (the hidden keys collapse the query to its last value)
        assertTrue(Harness.runUntil { BackendServer.events().map { it.values }.containsAll(listOf(listOf("5"), listOf("6"))) })

        // within VmConf.scanVideoLimit seconds no new ad is loaded; after it one is
        pickReward()
        // Within the limit no new load happens, so lastAd is still the same object.
        assertSame(ad, SdkAdLoader.lastAd)
        Thread.sleep(2100) // the limit runs on the wall clock
        pickReward()
        // 2.1 s is taken to exceed the limit here, so a new ad object is loaded.
        assertNotSame(ad, SdkAdLoader.lastAd)
    }

    @Test
    fun closingBeforeTheRewardGivesOnlyThePrice() {
        pickReward()
        val ad = SdkAdLoader.lastAd
        // Closing without advancing the looper ends the video before its play time.
        closeButton()!!.performClick()
        assertEquals("100", ShadowToast.getTextOfLatestToast())
        // no reward: the interval limit does not start
        pickReward()
        // A fresh ad object shows the next pick was not held back.
        assertNotSame(ad, SdkAdLoader.lastAd)
    }

    @Test
    fun failedLoadClosesTheLoadingDialogAndTellsTheUser() {
        SdkAdLoader.failure = "no fill"
        pickReward()
        // Even on failure the loading dialog is dismissed, and the loader's message reaches the
        // toast unchanged.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("no fill", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anAdLaterThanTheTimeoutIsDroppedAndItsLoadingDialogClosed() {
        SdkAdLoader.answerDelayMs = 11_000 // VmConf.adTimeout is 10 s
        pickReward()
        // The ad has not answered yet, so the dialog is still up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // At 10 s the timeout fires and closes the dialog, although no ad has arrived.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Two more seconds pass the 11 s answer. The late ad arrives but is never given a view, so
        // it is not shown.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertNull(SdkAdLoader.lastAd!!.view)
    }

    @Test
    fun aManagerShownAgainAfterATimeoutShowsItsNextAd() {
        SdkAdLoader.answerDelayMs = 11_000
        // Created directly, so the same manager can be shown twice in a row.
        val manager = RewardVideoAdManager.create(activity, "page", 0, null, 7)
        manager.show(null)
        // 12 s covers both the 10 s timeout and the 11 s late answer.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS)
        SdkAdLoader.answerDelayMs = 0
        // The second show loads at once and its ad gets a view, so an earlier timeout does not
        // leave the manager stuck.
        manager.show(null)
        ShadowLooper.idleMainLooper()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNotNull(SdkAdLoader.lastAd!!.view)
    }
}
