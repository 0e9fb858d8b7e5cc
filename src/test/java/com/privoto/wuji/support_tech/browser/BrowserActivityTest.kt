/*
 * Tests BrowserActivity and the Browser fragment with Robolectric's WebView shadow, which records
 * loaded URLs and a history instead of rendering. openBrowser starts BrowserActivity the way the
 * game does, through BrowserActivity.start from AppActivity. It then builds the activity from the
 * captured intent, so the extras are exactly those start puts in. The tests check back navigation
 * through history, that non-http links leave by intent, and that the fragment loads its URL, shows
 * its title and finishes its host on back.
 */
package com.privoto.wuji.support_tech.browser

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.privoto.wuji.R
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    private fun openBrowser(url: String): BrowserActivity {
        val game = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        BrowserActivity.start(game, url, "page")
        val intent = shadowOf(game).nextStartedActivity
        return Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
    }

    @Test
    fun backWalksThePageHistoryThenCloses() {
        val browser = openBrowser("http://127.0.0.1/first")
        val web = browser.findViewById<WebView>(R.id.browser_wb)
        assertEquals("http://127.0.0.1/first", shadowOf(web).lastLoadedUrl)
        // pages the WebView has shown, as a real one records them in its history
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/first")
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/second")

        // With two entries in the history, back returns to the previous page instead of closing.
        browser.onBackPressed()
        assertEquals("http://127.0.0.1/first", web.url)
        assertFalse(browser.isFinishing)

        // At the first page no history is left, so back finishes the activity.
        browser.onBackPressed()
        assertTrue(browser.isFinishing)
    }

    @Test
    fun nonWebLinksGoOutByIntent() {
        val browser = openBrowser("http://127.0.0.1/first")
        val web = browser.findViewById<WebView>(R.id.browser_wb)
        val client = shadowOf(web).webViewClient

        // True means the WebView does not load the link; the activity instead starts an intent
        // whose data is that link.
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business"))
        assertEquals(Uri.parse("weixin://dl/business"), shadowOf(browser).nextStartedActivity.data)

        // An https link stays in the WebView: the client returns false and no intent is started.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://127.0.0.1/third"))
        assertNull(shadowOf(browser).nextStartedActivity)
    }

    @Test
    fun fragmentLoadsTheUrlAndTitleItIsGiven() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Browser.newInstance("http://127.0.0.1/help", "Help")
        // commitNow attaches the fragment synchronously, so requireView works on the following
        // lines.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val web = fragment.requireView().findViewById<WebView>(R.id.web)
        assertEquals("http://127.0.0.1/help", shadowOf(web).lastLoadedUrl)
        assertTrue(viewTexts(fragment.requireView()).contains("Help"))

        // Back in the fragment reports that it handled the press and finishes the host activity.
        assertTrue(fragment.onBackPressed())
        assertTrue(host.isFinishing)
    }

    /**
     * Collects every TextView's text depth-first, whether visible or not.
     */
    private fun viewTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
