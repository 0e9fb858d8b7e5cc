/*
 * Drives the Popup builder chain through style types 0 to 4 under Robolectric. For each style it
 * checks that the content was bound, that the close icon and title appear as the frame requires,
 * and that a click on the popup's root view reaches the back listener, which dismisses it. It then
 * checks that a non-cancelable popup ignores that click and closes only through Popup.dismiss.
 * Finally it checks that a config restored from a Parcel with a ratio as its name sizes the
 * content. idle advances the main looper after each step so that fragment transactions and posted
 * work take effect.
 */
package com.privoto.wuji.views.dialogfragment

import android.app.Activity
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.TextView
import com.android.base.application.BaseApp
import com.privoto.wuji.R
import com.privoto.wuji.views.dialogfragment.model.PopConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Popup.create(..).setConfig(..).setStyleType(n).setViewInitializer{}.setBackListener{}.showFrom(activity). */
@RunWith(RobolectricTestRunner::class)
@Config(application = PopupFrameworkTest.TestApp::class)
class PopupFrameworkTest {

    /**
     * Every hook is empty, so creating the app runs only BaseApp's own onCreate steps.
     */
    class TestApp : BaseApp() {
        override fun configure() {}
        override fun initApp() {}
        override fun getApplicationId() = "test"
        override fun getItem() = object : profile.AppItem {}
        override fun buglyAppId() = "test"
    }

    /**
     * idleFor moves the looper clock forward one second, so tasks delayed within that second run
     * as well as those already due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun styleTypesShowContentAndOutsideTapFollowsTheConfig() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each style gets a fresh popup, with bound and backs reset, so the counts never carry
        // over between styles.
        for (style in 0..4) {
            var bound: View? = null
            var backs = 0
            val popup = Popup.create(R.layout.dialog_logout)
                .setConfig(PopConfig.PopConfigBuilder().setCancelable(true).setTitle("T$style").build())
                .setStyleType(style)
                .setViewInitializer { _, v, _ -> bound = v }
                .setBackListener { backs++; Popup.dismissIfAdded(it) }
                .showFrom(activity)
            idle()
            assertTrue("style $style shown", popup.isShowing)
            // bound is set only by the view initializer, so this fails if the initializer never
            // ran.
            assertNotNull(bound!!.findViewById(R.id.tvOk1))
            val root = popup.view!!
            val close = root.findViewById<View>(R.id.iv_pop_close)
            // framed styles show the close icon of a cancelable popup, and a title where the frame has one
            if (style == 0) assertNull(close) else assertEquals(View.VISIBLE, close.visibility)
            if (style == 2 || style == 4) assertEquals("T$style", root.findViewById<TextView>(R.id.title).text.toString())
            // A click on the root view stands for a tap outside the content. With cancelable set,
            // it must call the back listener exactly once, and the listener's dismissIfAdded then
            // removes the popup.
            root.performClick()
            idle()
            assertEquals(1, backs)
            assertFalse("style $style dismissed", popup.isAdded)
        }

        // not cancelable: no close icon, an outside tap does nothing, dismiss() closes it
        var backs = 0
        val fixed = Popup.create(R.layout.dialog_logout)
            .setConfig(PopConfig.PopConfigBuilder().setCancelable(false).build())
            .setStyleType(1)
            .setViewInitializer { _, _, _ -> }
            .setBackListener { backs++ }
            .showFrom(activity)
        idle()
        assertEquals(View.GONE, fixed.view!!.findViewById<View>(R.id.iv_pop_close).visibility)
        fixed.view!!.performClick()
        idle()
        // When cancelable is false the click must not reach the back listener, so the popup stays
        // shown.
        assertEquals(0, backs)
        assertTrue(fixed.isShowing)
        Popup.dismiss(fixed)
        idle()
        assertFalse(fixed.isAdded)

        // a restored config whose name is a width:height ratio sizes the content
        val parcel = Parcel.obtain().apply { writeString("R"); writeByte(1); writeString("2:1"); setDataPosition(0) }
        val ratio = Popup.create(R.layout.dialog_logout).setConfig(PopConfig.CREATOR.createFromParcel(parcel))
            .setStyleType(1).setViewInitializer { _, _, _ -> }.showFrom(activity)
        idle()
        val content = ratio.view!!.findViewById<View>(R.id.popLayout)
        // A 2:1 ratio makes the height half the width, using integer division; for example, 601 px
        // wide gives a height of 300.
        assertEquals(content.width / 2, content.layoutParams.height)
    }
}
