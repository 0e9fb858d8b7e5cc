/*
 * Drives NDialog's popups inside a Robolectric Activity and checks that each main button runs its
 * callback, dismisses the popup, starts an activity or finishes the host. Every step shows a
 * dialog and lets the main looper run through idle(). It then reaches the popup through
 * ShadowDialog.getLatestDialog(), so each check acts on the dialog shown last. The invite-code
 * test also talks to BackendServer over HTTP. It registers two device accounts, signs the app in
 * as one, binds it to the other's invite code, and reads the server's accounts to confirm the
 * binding.
 */
package com.privoto.wuji.about_cocos.pop

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.base.helper.Pref
import com.privoto.wuji.application.App
import com.privoto.wuji.testing.Harness
import com.privoto.wuji.testing.HarnessApp
import com.privoto.wuji.R
import com.privoto.wuji.about_cocos.pager.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendServer
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = HarnessApp::class)
class NDialogTest {

    /**
     * Moves the main looper's clock on by one second, so posted and delayed work such as showing
     * or dismissing runs before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Clicks a view in the most recently shown dialog; if that dialog has no view with this id,
     * findViewById returns null and the click throws.
     */
    private fun click(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        idle()
    }

    /**
     * onCancel appends "agreement;" and onConfirm appends "privacy;", so the final string records
     * which callbacks ran and in what order.
     */
    private var opened = ""

    private val links = object : NDialog.ActionCallback {
        override fun onConfirm() { opened += "privacy;" }
        override fun onCancel() { opened += "agreement;" }
    }

    @Test
    fun eachDialogsMainButtonDoesItsAction() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // privacy notice: the close icon agrees and dismisses
        var agreed = 0
        NDialog.showFirstOpenHint(activity, links) { agreed++ }
        idle()
        // its two links open the agreement and the privacy policy
        val linked = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure1_first).text as Spanned
        // Calls every ClickableSpan in span order; the expected "agreement;privacy;" means the
        // first span calls onCancel and the second calls onConfirm.
        linked.getSpans(0, linked.length, ClickableSpan::class.java).forEach { it.onClick(activity.window.decorView) }
        assertEquals("agreement;privacy;", opened)
        click(R.id.iv_close_first)
        assertEquals(1, agreed)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // agreement reminder: ok dismisses and confirms
        var confirmed = 0
        NDialog.showReadProtocol(activity, { confirmed++ }, { 0 }, {}, {})
        idle()
        click(R.id.tv_six)
        assertEquals(1, confirmed)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // kicked out: ok dismisses and calls back
        var relogin = 0
        NDialog.showReLogin(activity) { relogin++ }
        idle()
        click(R.id.btn_ok)
        assertEquals(1, relogin)

        // logout: signs out and starts over at the splash screen
        NDialog.showLogout(activity)
        idle()
        click(R.id.tvOk1)
        // Logout is expected to start SplashActivity from this same activity, read from its queue
        // of started intents.
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // privacy notice: "quit" finishes the activity
        NDialog.showFirstOpenHint(activity, links) { agreed++ }
        idle()
        click(R.id.tv_not_use1_first)
        assertTrue(activity.isFinishing)
    }

    /** An account on the backend stand-in for [deviceId]: its access key. */
    private fun register(deviceId: String): String =
        Regex("\"accessKey\":\"([^\"]+)\"").find(URL(Harness.url + "user/accessKey?deviceId=" + deviceId).readText())!!.groupValues[1]

    @Test
    fun inviteCodeLooksUpTheInviterAndBinds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // This is registered while no other account exists, so single() on the next line picks it.
        register("inviter")
        val inviter = BackendServer.accounts().single()
        // Signs the app in as the invitee, using the access key the server returned for that
        // device.
        App.user().updateFrom(register("invitee"), null, null, "invitee", 0, false)
        var bound = 0
        NDialog.showInsertInviteCode(activity) { bound++ }
        idle()
        val input = ShadowDialog.getLatestDialog()
        val code = input.findViewById<EditText>(R.id.et_invite_input)

        // an unknown code is refused: no inviter popup
        code.setText("W999999")
        click(R.id.btn_invite_submit)
        // Runs the looper for the full 3 s with a condition that never holds, giving the server's
        // refusal time to arrive; the input popup must still be the latest dialog.
        Harness.runUntil(3000) { false }
        assertTrue(ShadowDialog.getLatestDialog() === input)

        // the inviter's code shows the inviter; confirming binds and closes both popups
        code.setText(inviter.inviteCode)
        click(R.id.btn_invite_submit)
        // Waits until a new dialog, the inviter's info popup, replaces the input as the latest
        // one.
        assertTrue(Harness.runUntil { ShadowDialog.getLatestDialog() !== input })
        val info = ShadowDialog.getLatestDialog()
        assertEquals(inviter.inviteCode, info.findViewById<TextView>(R.id.tv_nick_name).text.toString())
        click(R.id.btn_sure)
        assertTrue(Harness.runUntil { bound == 1 })
        // On the server, the invitee's account now has its master set to the inviter's id.
        assertEquals(inviter.id, BackendServer.accounts().single { it.deviceId == "invitee" }.master!!.id)
        assertEquals(30, Pref.getInt("", 0))
        assertFalse(info.isShowing)
        assertFalse(input.isShowing)
    }
}
