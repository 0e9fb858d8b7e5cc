/*
 * Drives AboutActivity under Robolectric. It is started from the game activity. Its agreement row
 * opens BrowserActivity with the user agreement URL, and its back button finishes it. A lifecycle
 * observer registered before create still receives the later events.
 */
package com.privoto.wuji.about_cocos.pager

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.location.KeyStrings
import com.privoto.wuji.R
import com.privoto.wuji.support_tech.browser.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.cocos2dx.javascript.AppActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    @Test
    fun buttonsOpenTheAgreementAndClose() {
        val game = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // start is called from a real AppActivity, and the intent it records then builds
        // AboutActivity, so any extras that start adds are present.
        AboutActivity.start(game)
        val intent = shadowOf(game).nextStartedActivity
        val about = Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()

        about.findViewById<View>(R.id.vAgreement).performClick()
        val browser = shadowOf(about).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, browser.component?.className)
        // The URL travels as the AD_URL extra and must equal KeyStrings.userAgreementUrl().
        assertEquals(KeyStrings.userAgreementUrl(), browser.getStringExtra(BrowserActivity.AD_URL))

        about.findViewById<View>(R.id.action_back).performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    fun observersAddedBeforeCreateFollowTheWholeLife() {
        val controller = Robolectric.buildActivity(AboutActivity::class.java)
        val events = mutableListOf<Lifecycle.Event>()
        // The observer is added to the built activity before it has been created.
        controller.get().lifecycle.addObserver(LifecycleEventObserver { _, event -> events += event })
        controller.setup().pause().stop().destroy()
        // containsAll keeps the check true whatever other events arrive, and the list itself is
        // printed as the failure message.
        assertTrue(events.toString(), events.containsAll(listOf(Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_DESTROY)))
    }
}
