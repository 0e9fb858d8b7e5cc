/*
 * Runs the app's start paths under Robolectric with HarnessApp, so App talks to BackendServer.
 * Each test builds an entry activity and follows what happens next in two places: the activities
 * the app starts, read from the application shadow's intent queue, and the dialogs it shows, read
 * through ShadowDialog. Harness.runUntil lets the looper and the server replies move forward. The
 * paths covered are first launch to login, a logged-in start reaching the Cocos AppActivity, and a
 * notification tap through OutsideDispatcherActivity. They also include the settings detour after
 * a denied permission and the hot splash after the game has stayed in the background.
 */
package com.privoto.wuji.application

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.privoto.wuji.R
import com.privoto.wuji.about_cocos.pager.SplashActivity
import com.privoto.wuji.about_cocos.pager.login.LoginActivity
import com.privoto.wuji.controller.ad.SplashHotActivity
import com.privoto.wuji.notification.MainNotificationServices
import com.privoto.wuji.notification.OutsideDispatcherActivity
import com.privoto.wuji.notification.OutsideEvent
import com.privoto.wuji.notification.OutsideIntentFactory
import com.privoto.wuji.testing.Harness
import com.privoto.wuji.testing.HarnessApp
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = HarnessApp::class)
class StartFlowTest {
    /**
     * The current test's Robolectric application, which HarnessApp makes an App.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Pops the oldest started intent not yet read; each call consumes one, so a single check must
     * not call it twice.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    /** Waits for the next activity the app starts (skipping none). */
    private fun awaitStarted(): Intent? {
        var intent: Intent? = null
        Harness.runUntil { intent = next(); intent != null }
        return intent
    }

    /**
     * Waits for a showing dialog, then clicks its close icon, which agrees to the privacy notice
     * and lets the start go on.
     */
    private fun agreeToPrivacyNotice() {
        assertTrue(Harness.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.iv_close_first).performClick()
    }

    @Test
    fun firstLaunchAgreesToNoticeAndReachesLogin() {
        assertTrue(app is App)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        agreeToPrivacyNotice()
        val started = awaitStarted()
        assertEquals(LoginActivity::class.java.name, started?.component?.className)
        assertTrue(splash.isFinishing)
        // the server issued this device an access key, which the app keeps
        val key = App.user().accessKey
        assertTrue(BackendServer.accounts().any { it.accessKey == key })
        // and the start ran the main services
        val services = generateSequence { shadowOf(app).nextStartedService }.mapNotNull { it.component?.className }.toList()
        assertTrue(services.toString(), MainNotificationServices::class.java.name in services)
    }

    @Test
    fun notificationTapWithNoScreenOpenStartsTheApp() {
        val intent = OutsideIntentFactory.createIntent(app, OutsideEvent.PermanentNotificationDefault)
        val dispatcher = Robolectric.buildActivity(OutsideDispatcherActivity::class.java, intent).setup().get()
        assertEquals(SplashActivity::class.java.name, next()?.component?.className)
        assertTrue(dispatcher.isFinishing)
    }

    @Test
    fun loggedInUserGoesToTheGame() {
        // Stores a user with an access key and a WeChat code before the splash starts, so the
        // splash takes the logged-in branch.
        App.user().withAccessKey("u1_token").withWxCode("wx-code").saveToPref()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        agreeToPrivacyNotice()
        assertEquals(AppActivity::class.java.name, awaitStarted()?.component?.className)
    }

    @Test
    fun deniedPermissionOpensSettingsAndGoesOnAfterReturn() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = controller.get()
        // Delivers the permission result directly, with request code 3000 and a denial for
        // READ_PHONE_STATE, as the system would after the user refuses.
        splash.onRequestPermissionsResult(3000, arrayOf(Manifest.permission.READ_PHONE_STATE),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        // The settings screen must be started for a result under the same request code, 3000.
        val settings = shadowOf(splash).nextStartedActivityForResult
        assertNotNull(settings)
        assertEquals(3000, settings.requestCode)
        // nothing but the settings screen was opened: the start waits
        assertTrue(generateSequence { next() }.none { it.component != null })
        // Returning from settings, even cancelled, lets the splash go on to login.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertEquals(LoginActivity::class.java.name, awaitStarted()?.component?.className)
    }

    @Test
    fun returningAfterHotTimeShowsHotSplash() {
        val game = Robolectric.buildActivity(AppActivity::class.java).setup()
        game.pause().stop()
        // Moves the looper clock on 151 s while the game is stopped; in this test, that gap is
        // what makes the return count as a hot start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(151))
        game.start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SplashHotActivity::class.java.name, next()?.component?.className)
    }
}
