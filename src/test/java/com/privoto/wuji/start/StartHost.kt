/*
 * Drives the app like a user and logs each screen it reaches. run() launches an activity and then
 * loops: it advances the looper and launches any activity the app has started. Whenever the
 * activity or the showing dialog changes, it prints the visible texts, writes a PNG and taps the
 * first configured id that is shown, trying the dialog before the activity. The loop ends once 8 s
 * of real time pass with no new activity or screen. The output directory, the tap list and the
 * start activity come from system properties.
 */
package com.privoto.wuji.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privoto.wuji.testing.Harness
import com.privoto.wuji.testing.HarnessApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command's host (README "Start"), run only when asked for by name:
 * `mvn -B test -Dtest=StartHost [-Dstart.activity=CLASS] [-Dstart.tap=ID,...] [-Dstart.out=DIR]`.
 * Starts the backend stand-in, creates the manifest's App pointed at it, launches the launcher
 * activity (or start.activity), runs the main looper and prints each screen it reaches (activity,
 * shown dialog, visible texts) with a PNG of it. Views named in start.tap (default: the privacy
 * notice's agree button) are tapped when they show, as a user would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HarnessApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartHost {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Created when the class is instantiated; the default is target/start-screens.
     */
    private val out = File(System.getProperty("start.out", "target/start-screens")).apply { mkdirs() }
    /**
     * Comma-separated resource id names; blank entries are dropped, so an empty property leaves
     * nothing to tap.
     */
    private val taps = System.getProperty("start.tap", "iv_close_first").split(',').filter { it.isNotBlank() }
    /**
     * Numbers the printed screens and their PNG files.
     */
    private var shot = 0

    @Test
    fun run() {
        println("backend stand-in: ${Harness.url}")
        val name = System.getProperty("start.activity")
        // Without start.activity the package's launcher intent is used; if there is none, the !!
        // throws.
        val intent = if (name.isNullOrBlank()) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        else Intent().setClassName(app, name)
        var activity: Activity = launch(intent)
        var lastDialog: Dialog? = null
        var screen = ""
        var quietSince = System.currentTimeMillis()
        // quietSince is reset on each new activity or screen, so the loop lasts until 8 s pass
        // with no change.
        while (System.currentTimeMillis() - quietSince < 8000) {
            // Runs 300 ms of real time with a condition that never holds, only to let the looper
            // and server replies move forward.
            Harness.runUntil(300) { false }
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                activity = launch(next)
                quietSince = System.currentTimeMillis()
            }
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            // A screen is the activity class and instance plus the dialog instance; a null dialog
            // hashes to 0, so a dialog opening or closing, or a new instance of the same activity,
            // counts as a new screen.
            val id = activity.javaClass.name + "|" + System.identityHashCode(activity) + "|" + System.identityHashCode(dialog)
            if (id != screen) {
                screen = id
                lastDialog = dialog
                // Lets the new screen settle for 500 ms before printing and tapping.
                Harness.runUntil(500) { false }
                print(activity, dialog)
                quietSince = System.currentTimeMillis()
                // A tap in the dialog skips the activity tap for this round, so each screen change
                // gets at most one tap.
                if (dialog != null && tap(dialog.window!!.decorView)) continue
                tap(activity.window.decorView)
            }
        }
        println("no new screen for 8 s; last: ${activity.javaClass.name}${if (lastDialog != null) " + dialog" else ""}")
    }

    private fun launch(intent: Intent): Activity {
        // The intent must name an explicit component; an implicit intent throws here on the !!.
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun tap(root: View): Boolean {
        for (name in taps) {
            // getIdentifier returns 0 for an unknown name, and that name is then skipped rather
            // than searched for.
            val id = app.resources.getIdentifier(name, "id", app.packageName)
            val view = if (id != 0) root.findViewById<View>(id) else null
            // isShown requires the view and all its ancestors to be visible, so hidden views are
            // never tapped.
            if (view != null && view.isShown) {
                println("  tap: $name")
                view.performClick()
                return true
            }
        }
        return false
    }

    private fun print(activity: Activity, dialog: Dialog?) {
        shot++
        println("screen $shot: ${activity.javaClass.name}${if (dialog != null) " + dialog" else ""}")
        texts(activity.window.decorView).forEach { println("  text: $it") }
        dialog?.let { d -> texts(d.window!!.decorView).forEach { println("  dialog text: $it") } }
        val file = File(out, "screen-$shot-${activity.javaClass.simpleName}.png")
        try {
            png(activity.window.decorView, dialog?.window?.decorView, file)
            println("  png: ${file.path}")
        } catch (e: RuntimeException) {
            // e.g. a hidden colour string the decoder stand-in turns into ""
            println("  png: not drawn ($e)")
        }
    }

    /**
     * Collects the trimmed, non-empty texts of shown TextViews depth-first; a hidden group hides
     * its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun png(root: View, overlay: View?, file: File) {
        // A view not yet laid out has size 0; forcing at least 1 pixel keeps createBitmap from
        // throwing.
        val w = root.width.coerceAtLeast(1)
        val h = root.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        if (overlay != null) {
            // Dims the activity with a translucent black layer (alpha 0x66, about 40%) before
            // drawing the dialog on top.
            canvas.drawColor(0x66000000)
            canvas.save()
            // Centres the dialog; for example, a 1080-pixel-wide root and an 800-pixel dialog give
            // an x offset of (1080 - 800) / 2 = 140.
            canvas.translate(((w - overlay.width) / 2).toFloat(), ((h - overlay.height) / 2).toFloat())
            overlay.draw(canvas)
            canvas.restore()
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
