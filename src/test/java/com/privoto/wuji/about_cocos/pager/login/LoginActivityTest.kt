/*
 * Drives the login screen end to end under the harness application. Each test runs SplashActivity,
 * closes the privacy notice and opens LoginActivity from the intent the flow starts. It then taps
 * views and waits with Harness.runUntil. The agreement checkbox gates both sign-in and guest
 * entry. Sign-in stores the code on App.user(), User.getCurrent() and the backend account, and
 * logout clears it from both user objects.
 */
package com.privoto.wuji.about_cocos.pager.login

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import app.common.SettingsStore
import com.privoto.wuji.R
import com.privoto.wuji.about_cocos.pager.EasterAggActivity
import com.privoto.wuji.about_cocos.pager.SplashActivity
import com.privoto.wuji.about_cocos.pop.NDialog
import com.privoto.wuji.application.App
import com.privoto.wuji.application.User
import com.privoto.wuji.testing.Harness
import com.privoto.wuji.testing.HarnessApp
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendServer

@RunWith(RobolectricTestRunner::class)
@Config(application = HarnessApp::class)
class LoginActivityTest {
    /**
     * A getter, so each use reads the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Pops started intents off the application's shadow until one targets cls, dropping those
     * before it, and returns null once none are left.
     */
    private fun nextStarted(cls: Class<out Activity>): Intent? =
        generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }

    /** The login screen as the init flow opens it: splash, privacy notice agreed, access key fetched. */
    private fun openLogin(): LoginActivity {
        // Splash runs the init flow, which shows the privacy dialog and later starts login.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var intent: Intent? = null
        assertTrue(Harness.runUntil {
            // Each poll closes the privacy dialog if one is showing, then looks for a login
            // intent.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.iv_close_first)?.performClick()
            intent = nextStarted(LoginActivity::class.java)
            intent != null
        })
        // The controller is kept so backTwiceExits can pause, stop and destroy the same screen.
        controller = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        return controller.get()
    }

    /**
     * Set by openLogin; it must run before controller is read.
     */
    private lateinit var controller: ActivityController<LoginActivity>

    private fun LoginActivity.agreeBox() = findViewById<CheckBox>(R.id.iv_login_agree)

    /** Privacy agreed: the flag shares the hidden key "" with the device id, so a later write hides it again. */
    private fun agreedPrivacy() = SettingsStore.setPrivacyPending(false)

    private fun LoginActivity.tickBox() {
        // Tapping the label toggles the box, so it is tapped only while the box is unchecked.
        if (!agreeBox().isChecked) findViewById<View>(R.id.tv_login_agree).performClick()
        assertTrue(agreeBox().isChecked)
    }

    @Test
    fun signInWithTheBoxTickedReachesTheGameAndKeepsTheUser() {
        val login = openLogin()
        // Called after the login screen is up, so the writes made during startup come before it.
        agreedPrivacy()
        login.tickBox()
        // With the box ticked, tapping the icon signs in straight away.
        login.findViewById<View>(R.id.iv_icon).performClick()

        assertTrue(Harness.runUntil { login.isFinishing })
        assertNotNull(nextStarted(AppActivity::class.java))
        val code = App.user().wechatId()
        assertNotNull(code)
        // single also fails if no account, or more than one, has the user's access key, so sign-in
        // must have reached the server exactly once.
        assertEquals(code, BackendServer.accounts().single { it.accessKey == App.user().accessKey }.wxCode)
        // User.getCurrent() must agree with App.user(), so both views of the user are updated.
        assertEquals(code, User.getCurrent().wechatId())
    }

    @Test
    fun guestEntryGoesToTheGameWithoutWechatOnlyWhenTicked() {
        val login = openLogin()
        if (login.agreeBox().isChecked) login.findViewById<View>(R.id.tv_login_agree).performClick()
        login.findViewById<View>(R.id.tv_login_login).performClick()
        // Gives the screen up to 1000 ms to finish; it must not, since the box is unticked.
        Harness.runUntil(1000) { login.isFinishing }
        assertFalse(login.isFinishing)

        login.tickBox()
        login.findViewById<View>(R.id.tv_login_login).performClick()
        assertTrue(Harness.runUntil { login.isFinishing })
        assertNotNull(nextStarted(AppActivity::class.java))
        // Guest entry stores no wechat id.
        assertNull(App.user().wechatId())
    }

    @Test
    fun iconWithoutTheBoxAsksToReadTheProtocolAndAgreeingSignsIn() {
        val login = openLogin()
        if (login.agreeBox().isChecked) login.findViewById<View>(R.id.tv_login_agree).performClick()
        login.findViewById<View>(R.id.iv_icon).performClick()
        // Waits until the dialog with the tv_six button is shown; the lines after it check the
        // outcome.
        Harness.runUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_six) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(login.isFinishing)

        dialog.findViewById<View>(R.id.tv_six).performClick()
        // Agreeing in the dialog ticks the box and goes on to sign in without another tap.
        assertTrue(login.agreeBox().isChecked)
        assertTrue(Harness.runUntil { login.isFinishing })
        assertNotNull(nextStarted(AppActivity::class.java))
    }

    @Test
    fun backTwiceExits() {
        val login = openLogin()
        // The first back press does not exit; a second press right after it does.
        login.onBackPressed()
        assertFalse(login.isFinishing)
        login.onBackPressed()
        assertTrue(login.isFinishing)
        // the icon's endless pulse is cancelled and let go with the screen
        assertNotNull(login.anim)
        // Destroying through the controller releases anim, so no animation is kept after the
        // screen goes.
        controller.pause().stop().destroy()
        assertNull(login.anim)
    }

    @Test
    fun hiddenKeysOpenTheDebugScreen() {
        val login = openLogin()
        fun doubleTap(view: View) = repeat(2) {
            // Two ACTION_DOWN events at the current uptime, one right after the other, fall inside
            // a double-tap window.
            val now = SystemClock.uptimeMillis()
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        }
        doubleTap(login.findViewById(R.id.key5))
        doubleTap(login.findViewById(R.id.key6))
        assertNotNull(nextStarted(EasterAggActivity::class.java))
    }

    @Test
    fun logoutReturnsToSplash() {
        val login = openLogin()
        agreedPrivacy()
        login.tickBox()
        login.findViewById<View>(R.id.iv_icon).performClick()
        assertTrue(Harness.runUntil { login.isFinishing })
        // The game screen is built from the intent that login started, so logout runs from the
        // screen the flow reached.
        val game = Robolectric.buildActivity(AppActivity::class.java, nextStarted(AppActivity::class.java)).setup().get()

        NDialog.showLogout(game)
        // Waits for the logout dialog's confirm button, then taps it.
        Harness.runUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvOk1) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOk1).performClick()
        assertNotNull(nextStarted(SplashActivity::class.java))
        // Logout clears the wechat id from both App.user() and User.getCurrent().
        assertNull(App.user().wechatId())
        assertNull(User.getCurrent().wechatId())
    }
}
