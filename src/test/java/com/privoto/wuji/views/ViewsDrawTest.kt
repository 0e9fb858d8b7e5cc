/*
 * Renders the app's custom views under Robolectric with native graphics and checks what they draw
 * by reading pixel colours. render sizes a view exactly, lays it out and draws it into a fresh
 * bitmap. count and near then tally the pixels close to a colour. attrs builds attribute sets so
 * that views can be constructed as if inflated from XML. Other tests check that the view bindings
 * find their views, that the pager layout manager installs a snap helper, and that
 * IncomeFriendView shows only the avatar slots whose friend has an image URL.
 */
package com.privoto.wuji.views

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.privoto.wuji.R
import com.privoto.wuji.databinding.LayoutShareBinding
import com.privoto.wuji.databinding.PopFirstBinding
import com.privoto.wuji.databinding.PopLoginHintBinding
import com.privoto.wuji.remote.model.VmApprenticeIndex
import com.google.gson.Gson
import com.privoto.wuji.views.other.ViewPagerLayoutManager
import com.privoto.wuji.views.view.AlignedTextView
import com.privoto.wuji.views.view.DefaultTextView
import com.privoto.wuji.views.view.IncomeFriendView
import com.privoto.wuji.views.view.StrokeTextView
import com.privoto.wuji.views.view.shapeview.ShapeConstraintLayout
import com.privoto.wuji.views.view.textview.UiTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewsDrawTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own freshly built
     * and resumed activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun render(view: View, w: Int, h: Int): Bitmap {
        // EXACTLY specs force the view to w by h whatever size it would choose for itself, so the
        // pixel coordinates used in the asserts stay fixed.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, w, h)
        // A new ARGB_8888 bitmap starts fully transparent, so any pixel the view leaves unpainted
        // reads back with alpha 0, which the corner check depends on.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    private fun count(bitmap: Bitmap, test: (Int) -> Boolean): Int {
        var n = 0
        // Tests every pixel, so the cost is width times height; a 400 by 120 bitmap means 48,000
        // calls to test.
        for (x in 0 until bitmap.width) for (y in 0 until bitmap.height) if (test(bitmap.getPixel(x, y))) n++
        return n
    }

    /**
     * A match needs alpha above 200 and each channel within 59 of the target, which lets
     * anti-aliased and blended pixels count; for example (255, 30, 0) counts as red, but (255, 60,
     * 0) does not.
     */
    private fun near(c: Int, r: Int, g: Int, b: Int) =
        Color.alpha(c) > 200 && Math.abs(Color.red(c) - r) < 60 && Math.abs(Color.green(c) - g) < 60 && Math.abs(Color.blue(c) - b) < 60

    /**
     * Each pair is an attribute resource id and its value written as it would be in XML, such as
     * "8px" or "#FF00FF00".
     */
    private fun attrs(vararg pairs: Pair<Int, String>) =
        Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

    @Test
    fun shapeLayoutAndStyledTextDraw() {
        activity.setContentView(R.layout.dialog_read_protocol)
        val shape = activity.findViewById<ShapeConstraintLayout>(R.id.lay_four)
        val bitmap = render(shape, 300, 120)
        // The point (8, 60) lies just inside the left edge at mid-height, away from the rounded
        // corners, so it must hold the exact solid colour.
        assertEquals(0xFFFF7043.toInt(), bitmap.getPixel(8, 60))  // solid colour from the layout
        // The point (0, 0) lies outside the corner's curve, so nothing is painted there.
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)))       // rounded corner
        // a gradient without a solid colour is drawn too
        val gradient = ShapeConstraintLayout(activity, attrs(R.attr.shape_startColor to "#FF00FF00", R.attr.shape_endColor to "#FF00FF00"))
        // With equal start and end colours the whole gradient is one shade of green, which allows
        // an exact match at the centre.
        assertEquals(0xFF00FF00.toInt(), render(gradient, 100, 40).getPixel(50, 20))

        // gradient text with an outline (TextStyler's spans); the outline colour follows setStrokeColor
        val text = UiTextView(activity, attrs(
            R.attr.text_gradient to "true", R.attr.text_startColor to "#FFFF0000", R.attr.text_endColor to "#FF0000FF",
            R.attr.text_stroke to "true", R.attr.text_strokeColor to "#FF00FF00", R.attr.text_strokeWidth to "8px"))
        text.textSize = 60f
        text.text = "HHHH"
        activity.setContentView(text)
        val styled = render(text, 400, 120)
        // Green can only come from the outline, while red and blue show up where the red-to-blue
        // gradient fill runs across the letters.
        assertTrue(count(styled) { near(it, 0, 255, 0) } > 50)
        assertTrue(count(styled) { near(it, 255, 0, 0) } > 20)
        assertTrue(count(styled) { near(it, 0, 0, 255) } > 20)
        text.setStrokeColor(Color.BLACK)
        val restyled = render(text, 400, 120)
        // No green must remain after the colour change, so the outline has to be redrawn in the
        // new colour rather than kept from the first draw.
        assertEquals(0, count(restyled) { near(it, 0, 255, 0) })
        assertTrue(count(restyled) { near(it, 0, 0, 0) } > 50)
    }

    @Test
    fun outlinedAndJustifiedTextViewsDraw() {
        // Red can only come from the outline and blue only from the text colour, so both counts
        // must be above 30.
        val stroke = StrokeTextView(activity, attrs(R.attr.outline_color to "#FFFF0000", R.attr.outline_width to "6px"))
        stroke.setTextColor(Color.BLUE)
        stroke.textSize = 60f
        stroke.text = "HH"
        activity.setContentView(stroke)
        val s = render(stroke, 200, 100)
        assertTrue(count(s) { near(it, 255, 0, 0) } > 30)
        assertTrue(count(s) { near(it, 0, 0, 255) } > 30)

        val outlined = DefaultTextView(activity, attrs(R.attr.stroked to "true", R.attr.stroke_color to "#FF00FF00", R.attr.stroke_width to "6px"))
        outlined.textSize = 60f
        outlined.text = "HH"
        outlined.setTextColor(Color.RED)
        val d = render(outlined, 200, 100)
        assertTrue(count(d) { near(it, 0, 255, 0) } > 30)
        assertTrue(count(d) { near(it, 255, 0, 0) } > 30)
        // Drawing the outline must leave the view's own text colour as it was set.
        assertEquals(Color.RED, outlined.currentTextColor)

        // a soft-wrapped line is spread to the full width
        val aligned = AlignedTextView(activity, null)
        aligned.setTextColor(Color.BLACK)
        aligned.textSize = 20f
        aligned.text = "ab cd ef gh ij kl mn op qr st uv wx yz ab cd ef gh ij"
        val a = render(aligned, 300, 200)
        var right = 0
        // Finds the rightmost pixel with alpha above 100 in the top 22 rows, which are taken as
        // the first line. A wrapped line that is only left-aligned stops short of the 300 px
        // width, while a justified one reaches past 290.
        for (x in 0 until 300) for (y in 0 until 22) if (Color.alpha(a.getPixel(x, y)) > 100) right = maxOf(right, x)
        assertTrue("first line ends at $right", right > 290)
    }

    @Test
    fun bindingsFindTheirViewsInTheirLayouts() {
        val inflater = LayoutInflater.from(activity)
        // The parent only supplies layout params here, because attachToParent is false.
        assertNotNull(LayoutShareBinding.inflate(inflater, FrameLayout(activity), false).uiTextViewFirst)
        assertNotNull(PopFirstBinding.bind(inflater.inflate(R.layout.dialog_privacy_hint, null)).textView)
        assertNotNull(PopLoginHintBinding.bind(inflater.inflate(R.layout.dialog_read_protocol, null)).root)
    }

    @Test
    fun pagerLayoutManagerSnapsPages() {
        // The constructor is not public, so reflection with isAccessible is used to call it.
        val constructor = ViewPagerLayoutManager::class.java.getDeclaredConstructor()
        constructor.isAccessible = true
        val manager = constructor.newInstance()
        val list = RecyclerView(activity)
        list.layoutManager = manager
        activity.setContentView(list)
        // Attaching the manager to the list must install a PagerSnapHelper as the list's fling
        // listener.
        assertTrue(list.onFlingListener is PagerSnapHelper)
        // Called while no page is shown, this must complete without throwing.
        manager.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE) // no page shown yet
    }

    @Test
    fun incomeFriendViewShowsTheAvatarsItHasImagesFor() {
        val view = IncomeFriendView(activity)
        activity.setContentView(view)
        // Gson fills the model from JSON. The empty object "{}" leaves prenticeImg unset, which
        // stands for a friend without an image.
        fun friend(img: String?) = Gson().fromJson(if (img == null) "{}" else "{\"prenticeImg\":\"$img\"}", VmApprenticeIndex::class.java)
        view.setDatas(listOf(friend("http://127.0.0.1:9/a.png"), friend(null), friend("http://127.0.0.1:9/c.png")))
        // Runs the tasks queued on the main looper, so any updates that setDatas posted are
        // applied before visibility is read.
        ShadowLooper.idleMainLooper()
        render(view, 200, 60)
        val shown = listOf(R.id.first, R.id.second, R.id.third).map { view.findViewById<View>(it).visibility == View.VISIBLE }
        // The middle friend has no image, so its slot must not be visible, while the first and
        // third slots are.
        assertEquals(listOf(true, false, true), shown)
    }
}
