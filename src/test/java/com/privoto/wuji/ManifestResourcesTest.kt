/*
 * Checks under Robolectric that the manifest and resources match what other code relies on. The
 * FileProvider authority must cover both cache folders. Literal numeric ids must resolve to the
 * intended layout, view, mipmap and id resources. The plain Application class keeps the app's own
 * Application class out of the run.
 */
package com.privoto.wuji

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.content.FileProvider
import codec.StringDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManifestResourcesTest {
    /**
     * A getter, so each use reads the current Robolectric application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /** QrShareDialog shares its card image from the cache through the manifest's FileProvider. */
    @Test
    fun shareImageInCacheGetsContentUri() {
        // The authority is the package name followed by a decoded suffix. getUriForFile throws if
        // no provider path in the manifest covers the file.
        val authority = context.packageName + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // The test requires files in both the external and the internal cache to be shareable.
        for (dir in listOf(context.externalCacheDir!!, context.cacheDir)) {
            val file = File(dir, "share.jpg").apply { writeBytes(byteArrayOf(1)) }
            val uri = FileProvider.getUriForFile(context, authority, file)
            assertEquals("content", uri.scheme)
            assertEquals(authority, uri.authority)
        }
    }

    /** The ids the code writes as numbers are the resources their callers mean. */
    @Test
    fun numericIdsNameTheirResources() {
        val inflater = LayoutInflater.from(context)
        val background = inflater.inflate(R.layout.popup_whole_background, null)
        // The literal id is looked up inside the inflated background layout, and the
        // popupContainer stub must sit under that view.
        val container = background.findViewById<ViewGroup>(2131363648) // BackgroundPopupView
        assertNotNull(container.findViewById<ViewStub>(R.id.popupContainer))
        // Comparing the literal with R.layout pins it to that layout, so a build that renumbers
        // resources fails here.
        assertEquals(R.layout.popup_title_top, 2131558866) // BannerPopupView's frame
        val frame = inflater.inflate(2131558866, null)
        assertNotNull(frame.findViewById(R.id.popLayout))
        assertNotNull(frame.findViewById(R.id.iv_pop_triangle))
        assertNotNull(context.getDrawable(2131689499)) // QrShareDialog's placeholder
        // The type-name check makes sure the literal is a mipmap, not just any drawable.
        assertEquals("mipmap", context.resources.getResourceTypeName(2131689499))
        // ClickDebouncer's view tags must be app ids
        assertTrue(listOf(2131364192, 2131364193).all { context.resources.getResourceTypeName(it) == "id" })
    }
}
