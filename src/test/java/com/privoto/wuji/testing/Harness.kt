package com.privoto.wuji.testing

import android.app.ActivityManager
import android.app.Application
import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import codec.StringDecoder
import com.privoto.wuji.application.App
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.time.Duration

/**
 * Test harness: starts the backend stand-in and points the app at it before App starts.
 * Use `@Config(application = HarnessApp::class)`; the app is then the manifest's App with the
 * server's URL stored where App.configure reads it.
 */
object Harness {
    /** The running server's base URL ("http://127.0.0.1:PORT/"). */
    @JvmStatic
    var url: String = ""
        private set

    /** (Re)starts the server with fresh state and stores its URL in the app's preferences. */
    @JvmStatic
    fun startServer(context: Context): String {
        BackendServer.stop()
        url = BackendServer.start()
        // App.configure reads Pref.getString(<hidden key>), which is "" under the decoder stand-in
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .edit().putString("", url).commit()
        return url
    }

    /**
     * Creates the manifest's lifecycle-process provider, as the platform does before Application.onCreate
     * (it starts ProcessLifecycleOwner, which LiftManager observes).
     */
    @JvmStatic
    fun installProviders(context: Context) {
        // each test's App is a new process, but ProcessLifecycleOwner is one per JVM: start its counts afresh
        val owner = ProcessLifecycleOwner.get()
        listOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        // only lifecycle-process's: FileProvider caches its roots per JVM, which would outlive this test's dirs
        context.packageManager.getPackageInfo(context.packageName, flags).providers
            ?.filter { it.name == "androidx.lifecycle.ProcessLifecycleOwnerInitializer" }?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /**
     * The app asks for the ActivityManager under a hidden name, which the decoder stand-in turns
     * into "": register it under that very name (the host stands in for the hidden value).
     */
    @JvmStatic
    fun standInForHiddenServiceName(app: Application) {
        shadowOf(app).setSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf()), app.getSystemService(ActivityManager::class.java))
    }

    /**
     * Runs the main looper until [done] holds or [timeoutMs] of real time passed, moving the
     * looper's clock on by [stepMs] each round (so postDelayed work runs) while server calls finish.
     */
    @JvmStatic
    @JvmOverloads
    fun runUntil(timeoutMs: Long = 15000, stepMs: Long = 100, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        val looper = shadowOf(Looper.getMainLooper())
        while (System.currentTimeMillis() < end) {
            looper.idle()
            if (done()) return true
            looper.idleFor(Duration.ofMillis(stepMs))
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }
}

/** The app's App with the backend stand-in started and stored first. */
open class HarnessApp : App() {
    override fun onCreate() {
        Harness.startServer(this)
        Harness.installProviders(this)
        Harness.standInForHiddenServiceName(this)
        super.onCreate()
    }
}
