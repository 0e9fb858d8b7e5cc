/*
 * Checks EasterAggActivity's debug actions. It copies the user's wechat id to the clipboard.
 * Switching environment clears that id, finishes the screen and starts SplashActivity. It opens
 * PopTestActivity with its list adapter set. Each test opens the screen as the app does, through
 * start called from the game activity.
 */
package com.privoto.wuji.about_cocos.pager

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privoto.wuji.R
import com.privoto.wuji.application.App
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EasterAggActivityTest {
    private fun openEasterAgg(): EasterAggActivity {
        val game = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        EasterAggActivity.start(game)
        // The intent recorded by the game's shadow builds the screen, so extras added by start are
        // kept.
        return Robolectric.buildActivity(EasterAggActivity::class.java, shadowOf(game).nextStartedActivity).setup().get()
    }

    @Test
    fun copiesTheWechatIdAndSwitchingEnvironmentLogsOutAndRestarts() {
        // Sets the user's code before the screen opens, so the row has a value to copy.
        App.user().withWxCode("wx-7f3a")
        val easter = openEasterAgg()

        easter.findViewById<View>(R.id.vWechatId).performClick()
        val clipboard = easter.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard's first item must hold the code exactly.
        assertEquals("wx-7f3a", clipboard.primaryClip!!.getItemAt(0).text.toString())

        easter.findViewById<View>(R.id.vProduction).performClick()
        // Switching to production clears the stored wechat id.
        assertNull(App.user().wechatId())
        assertTrue(easter.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(easter).nextStartedActivity.component?.className)
    }

    @Test
    fun popTestOpensWithItsList() {
        val easter = openEasterAgg()
        easter.findViewById<View>(R.id.vPopTest).performClick()
        val intent = shadowOf(easter).nextStartedActivity
        assertEquals(PopTestActivity::class.java.name, intent.component?.className)

        val popTest = Robolectric.buildActivity(PopTestActivity::class.java, intent).setup().get()
        // The list is read from the PopTestActivity built from the captured intent.
        val list = popTest.findViewById<RecyclerView>(R.id.recycler_view)
        // the first commit's labels are hidden: the list is set up, with no entries
        assertNotNull(list.adapter)
        assertEquals(0, list.adapter!!.itemCount)
    }
}
