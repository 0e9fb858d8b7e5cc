/*
 * Checks the order in which ChannelHelper.getChannel looks for the channel. It tries a channel_
 * entry name in the APK at sourceDir, then the APK's zip comment, then the CHANNEL manifest
 * meta-data, then the default shared preferences. Each step in the test makes the earlier sources
 * fail. App.configRemb records the channel found and keeps the first one seen as oldChannel.
 */
package app.common

import android.os.Bundle
import com.privoto.wuji.application.App
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class ChannelHelperTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Builds a one-entry zip with an optional archive comment and returns its path, for use as the
     * APK path.
     */
    private fun apk(entry: String, comment: String?): String {
        val file = folder.newFile()
        ZipOutputStream(file.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry(entry))
            zip.closeEntry()
            comment?.let { zip.setComment(it) }
        }
        return file.path
    }

    @Test
    fun channelComesFromTheApkThenTheManifestThenThePreferences() {
        val app = RuntimeEnvironment.getApplication()
        // The part of the entry name after channel_ wins over the zip comment.
        app.applicationInfo.sourceDir = apk("META-INF/channel_fromEntry", "fromComment")
        assertEquals("fromEntry", ChannelHelper.getChannel(app))
        assertEquals("fromEntry", App.configRemb().channel)

        // Without a channel_ entry the zip comment is used.
        app.applicationInfo.sourceDir = apk("classes.dex", "fromComment")
        assertEquals("fromComment", ChannelHelper.getChannel(app))

        // A path to no file makes both APK lookups fail, so the manifest meta-data is read next.
        app.applicationInfo.sourceDir = File(folder.root, "missing.apk").path
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
        info.metaData = Bundle().apply { putString("CHANNEL", "fromManifest") }
        assertEquals("fromManifest", ChannelHelper.getChannel(app))

        info.metaData = null
        // The package name plus _preferences is the default shared preferences file, and commit
        // writes the value at once.
        app.getSharedPreferences(app.packageName + "_preferences", 0).edit().putString("channel", "fromPrefs").commit()
        assertEquals("fromPrefs", ChannelHelper.getChannel(app))
        assertEquals("fromEntry", App.configRemb().oldChannel)   // the first channel seen is kept
    }
}
