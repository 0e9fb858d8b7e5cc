/*
 * Each test drives one small app helper under Robolectric and reads the result back from the place
 * the helper writes to. Those places are the stored flag, the shadow toast, the intent the
 * activity started and the permission map on Bootstrap.
 */
package app.common

import android.app.Activity
import android.widget.TextView
import app.permission.PermissionItem
import bootstrap.Bootstrap
import com.coohua.adsdkgroup.mid.req.QuanxianTypeEnums
import com.privoto.wuji.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppHelpersTest {
    @Test
    fun settingsStoreIsOnUntilSwitchedOff() {
        // With no value written yet the flag reads true, so the notice counts as pending by
        // default.
        assertTrue(SettingsStore.isPrivacyPending())
        SettingsStore.setPrivacyPending(false)
        assertFalse(SettingsStore.isPrivacyPending())
    }

    @Test
    fun toastShowsTheMessageInItsLayout() {
        ToastHelper.showToast("saved")
        // ShadowToast keeps the last toast shown. Its custom view must carry the text in
        // R.id.toast_text rather than in the standard toast message.
        val view = ShadowToast.getLatestToast().view!!
        assertEquals("saved", view.findViewById<TextView>(R.id.toast_text).text.toString())
    }

    @Test
    fun openUrlStartsAViewOfTheUrl() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The string is not a full URL, yet openUrl still returns true and the started intent's
        // data ends with it.
        assertTrue(IntentHelper.openUrl(activity, "12345"))
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith("12345"))
    }

    @Test
    fun permissionsAreReportedAsTheItemAnswers() {
        PermissionReporter.reportPermissions(PermissionItem { false })
        // With the item answering false, weizhi maps to false while uploadPersion still maps to
        // true, so that key does not follow the item's answer.
        assertEquals(false, Bootstrap.permissions[QuanxianTypeEnums.weizhi])
        assertEquals(true, Bootstrap.permissions[QuanxianTypeEnums.uploadPersion])
        PermissionReporter.reportPermissions(PermissionItem { true })
        assertEquals(true, Bootstrap.permissions[QuanxianTypeEnums.weizhi])
    }
}
