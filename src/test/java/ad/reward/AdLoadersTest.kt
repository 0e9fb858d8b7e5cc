/*
 * Robolectric tests that drive the ad loaders on a real activity, idling the main looper so that
 * posted work and callbacks run. The tests read SdkAdLoader's static fields lastAd, failure and
 * imageRenderType to check or steer what a load returns. find() locates views by their text.
 * open() builds a fresh activity and sets the saved show time to 0. reset() restores the static
 * fields so that later tests get successful loads and render type 3.
 */
package ad.reward

import ad.callback.VideoCallback
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.android.base.view.radius.RadiusTextView
import app.ads.boot.AdSdkBootstrap
import callback.ActionListener
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import listener.AdLoadListener
import com.coohua.adsdkgroup.model.CAdData
import com.coohua.adsdkgroup.model.video.CAdVideoData
import com.privoto.wuji.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Full-screen video, banner and image ads through their loaders and renderers. */
@RunWith(RobolectricTestRunner::class)
class AdLoadersTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun open() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Setting the saved show time to 0 makes each test start unlimited, whatever an earlier
        // test stored.
        VideoAdLoader.saveShowTime(0)
    }

    @After
    fun reset() {
        // Static fields outlive a test, and a failure left set would make later loads fail.
        SdkAdLoader.failure = null
        SdkAdLoader.imageRenderType = 3
    }

    private fun find(root: View, text: String): View? {
        if (root is TextView && root.text == text) return root
        // A depth-first search that returns the first match in child order, or null if there is
        // none.
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun fullScreenVideoReportsItsPriceOnCloseAndLimitsTheNext() {
        var price: Int? = null
        val loader = VideoAdLoader.create(activity, "page", 0, object : VideoCallback {
            override fun videoComplete(ecpm: Int, adId: Int, userId: String, hid: String) {
                price = ecpm
            }
        }, 7)
        loader.show(null)
        // Idling the main looper after each show lets the posted work run before lastAd or the
        // views are checked.
        ShadowLooper.idleMainLooper()
        val ad = SdkAdLoader.lastAd
        // Advancing the clock by PLAY_MS lets the video play to its end, so the close counts as a
        // finished view and reports an ecpm of 100.
        ShadowLooper.idleMainLooper(CAdVideoData.PLAY_MS, TimeUnit.MILLISECONDS)
        // The close button is found by its × text, and the !! fails the test if it is missing.
        find(activity.window.decorView, "×")!!.performClick()
        assertEquals(100, price)

        var limited = false
        // A show straight after a rewarded close is expected to be limited: the dismiss callback
        // fires and no new ad is loaded, so lastAd stays the same object.
        loader.setDismissCallback { limited = true }.show(null)
        ShadowLooper.idleMainLooper()
        assertEquals(true, limited)
        assertSame(ad, SdkAdLoader.lastAd)

        // closed before the video ends: no reward, and the next one is not limited
        VideoAdLoader.saveShowTime(0)
        price = null
        loader.show(null)
        ShadowLooper.idleMainLooper()
        // This time the clock was not advanced by PLAY_MS, so the close comes before the video has
        // ended.
        find(activity.window.decorView, "×")!!.performClick()
        assertNull(price)
        loader.show(null)
        ShadowLooper.idleMainLooper()
        // Because this show is not limited, a new ad object is loaded.
        assertNotSame(ad, SdkAdLoader.lastAd)
    }

    @Test
    fun bannerRendersIntoItsParentOrHidesItOnFailure() {
        val parent = FrameLayout(activity)
        var loaded: CAdData<Any>? = null
        BannerAdLoader.create(activity, "page", 0, parent, 8, 300, 100).setLoadCallback { loaded = it }.loadBannerAd(false)
        ShadowLooper.idleMainLooper()
        // After a successful load, the ad's view must be the parent's first child.
        assertSame(loaded!!.view, parent.getChildAt(0))

        // A non-null failure is expected to make the load fail with that message, which reaches
        // the fail callback and hides the parent.
        SdkAdLoader.failure = "no fill"
        var error: String? = null
        BannerAdLoader.create(activity, "page", 0, parent, 8, 300, 100).setFailCallback { error = it }.loadBannerAd(false)
        ShadowLooper.idleMainLooper()
        assertEquals("no fill", error)
        // INVISIBLE, not GONE, is expected, so the parent keeps its space in the layout.
        assertEquals(View.INVISIBLE, parent.visibility)
    }

    @Test
    fun imageAdRendersAsTemplateOrNative() {
        val template = FrameLayout(activity)
        ImageAdLoader.create(activity, "page", 0, template, 9, 300, 200).loadImageAd(true)
        ShadowLooper.idleMainLooper()
        // With render type 3, both loadImageAd(true) and loadImageAd(false) put the ad's own view
        // into the container.
        assertSame(SdkAdLoader.lastAd!!.view, template.getChildAt(0))
        val plain = FrameLayout(activity)
        ImageAdLoader.create(activity, "page", 0, plain, 9, 300, 200).loadImageAd(false)
        ShadowLooper.idleMainLooper()
        assertSame(SdkAdLoader.lastAd!!.view!!, plain.getChildAt(0))

        // Render type 1 is expected to fill the container's own views by id instead of adding the
        // ad's view, so lastAd's view stays null.
        SdkAdLoader.imageRenderType = 1
        val native = FrameLayout(activity)
        val title = TextView(activity).apply { id = R.id.video_ad_title }
        // The action view starts out GONE, so the later assert proves the loader made it visible.
        val action = RadiusTextView(activity).apply { id = R.id.action; visibility = View.GONE }
        native.addView(title)
        native.addView(action)
        ImageAdLoader.create(activity, "page", 0, native, 9, 300, 200).loadImageAd(true)
        ShadowLooper.idleMainLooper()
        // The title carries the same 9 that was passed to create.
        assertEquals("Ad 9", title.text.toString())
        assertEquals(View.VISIBLE, action.visibility)
        assertNull(SdkAdLoader.lastAd!!.view)
    }

    @Test
    fun renderersTellTheirListenersOfShowsAndClicks() {
        val events = mutableListOf<String>()
        val template = FrameLayout(activity)
        SdkAdLoader.loadImgAd(activity, BaseAdRequestConfig.Builder().setRequestPosId(9).build(), object : AdLoadListener<CAdData<Any>?> {
            // The listeners are set on renderer 3 before render runs, so the show event fired
            // during rendering is recorded.
            override fun onAdLoad(data: CAdData<Any>?) = AdSdkBootstrap.getRenderer(3).run {
                showListener = ActionListener { events += "show" }
                clickListener = ActionListener { events += "click" }
                render(data, activity, template)
            }
            override fun onAdFail(message: String) {}
        })
        ShadowLooper.idleMainLooper()
        template.getChildAt(0).performClick()
        // Checking the whole list tests both the order and the count: one show from rendering,
        // then one click.
        assertEquals(listOf("show", "click"), events)
    }
}
