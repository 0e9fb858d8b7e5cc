/*
 * Checks VmVersion's forced-update path. With the singleton's update fields set and the download
 * URL pointing at the test server, checkUpdate shows a dialog with the dotted version. Its submit
 * button then shows a progress bar and downloads the APK into StorageDirs' download directory,
 * named after the version field. The dialog closes once the download is done.
 */
package com.privoto.wuji.remote.model

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.privoto.wuji.R
import com.privoto.wuji.testing.Harness
import com.privoto.wuji.testing.HarnessApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import storage.StorageDirs
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = HarnessApp::class)
class VmVersionTest {

    @Test
    fun forcedUpdateDownloadsTheApkWithProgress() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        VmVersion.getInstance().apply {
            version = "200"; versionDot = "2.0.0"; desc = "fixes"; updateFlag = 1; url = Harness.url + "download/update.apk"
        }.checkUpdate(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("2.0.0", dialog.findViewById<TextView>(R.id.tv_version).text.toString())

        dialog.findViewById<View>(R.id.btn_update_submit).performClick()
        val progress = dialog.findViewById<ProgressBar>(R.id.progress)
        assertEquals(View.VISIBLE, progress.visibility)
        // Waits up to 15 s of real time for the dialog to close, which happens only after the
        // download finishes with progress at 100.
        assertTrue(Harness.runUntil { !dialog.isShowing })
        assertEquals(100, progress.progress)
        // The file name comes from the version field, so "200" becomes "200.apk".
        assertTrue(File(StorageDirs.getDownloadDir(), "200.apk").length() > 0)
    }
}
