/*
 * Gives plain Activity screens a self-driven LifecycleRegistry, so they can act as a
 * LifecycleOwner whose state moves in each platform callback. onCreate may finish a duplicate
 * launch early. Otherwise it sets the layout, registers with ActivityStack, creates the
 * CompositeDisposable and styles the system bars before handing over to initView. onDestroy
 * removes the stack entry and disposes subscriptions. Every Resources lookup passes through
 * ResourcesAdapter.
 */
package com.privoto.wuji.about_cocos.base

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.ads.boot.AdSdkBootstrap
import app.common.ActivityStack
import com.android.base.helper.ActionBarHelper
import com.android.base.helper.LogHelper
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.kwad.sdk.R
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable
import display.ResourcesAdapter

abstract class BaseActivity : Activity(), LifecycleOwner {

    /**
     * Created by whichever of getLifecycle or onCreate runs first, so early observers and later
     * state changes share one instance.
     */
    var lifecycleRegistry: LifecycleRegistry? = null

    /**
     * Plain field for Java callers; it is null until onCreate passes the task-root check and is
     * null again after onDestroy.
     */
    @JvmField
    var disposable: CompositeDisposable? = null

    private var actionBar: ActionBarHelper.Builder? = null

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    /**
     * Built only on the first call, so hasGoBack matters only then and later calls return the
     * cached helper; with hasGoBack the left back icon finishes the activity.
     */
    @JvmOverloads
    fun actionbar(hasGoBack: Boolean = true): ActionBarHelper? {
        if (actionBar == null) {
            actionBar = ActionBarHelper.with(this)
            if (hasGoBack && actionBar != null) {
                actionBar!!.setLeftIcon(R.drawable.icon_back).setLeftClickListener { finish() }
            }
        }
        return actionBar
    }

   protected open fun isLoggingEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opt-in through shouldCheckTaskRoot: a non-root instance finishes and skips all setup
        // below if its intent has FLAG_ACTIVITY_BROUGHT_TO_FRONT, or has the checked category with
        // a matching action.
        if (shouldCheckTaskRoot() && !isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0
                    || (intent.hasCategory(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            && StringDecoder.decode(byteArrayOf(), byteArrayOf()) == action)
                ) {
                    finish()
                    return
                }
            }

        }
        // Runs before initView so subclasses find their views; the disposable is likewise ready
        // before initView can add to it.
        setContentView(getLayoutId())
        if (lifecycleRegistry == null) lifecycleRegistry = LifecycleRegistry(this)
        lifecycleRegistry!!.currentState = Lifecycle.State.CREATED
        ActivityStack.getInstance().push(this)
        disposable = CompositeDisposable()
        initImmersionBar()
        if (isLoggingEnabled()) {
            LogHelper.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            AdSdkBootstrap.start()
        }
        initView()
        initListeners()
    }

    protected fun initListeners() {

    }

    override fun onStart() {
        super.onStart()
        if (lifecycleRegistry != null) {
            lifecycleRegistry!!.currentState = Lifecycle.State.STARTED
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry?.currentState = Lifecycle.State.RESUMED
    }

    override fun onPause() {
        // State is lowered before the platform callback, the mirror of onStart and onResume, so
        // observers see the downward step first.
        lifecycleRegistry?.currentState = Lifecycle.State.STARTED
        super.onPause()
    }

    override fun onStop() {
        lifecycleRegistry?.currentState = Lifecycle.State.CREATED
        super.onStop()
    }

    override fun getLifecycle(): Lifecycle {
        // Lazy creation lets a lookup before onCreate return the same registry that onCreate then
        // reuses.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = LifecycleRegistry(this)
        }
        return lifecycleRegistry!!
    }

    override fun onDestroy() {
        lifecycleRegistry?.currentState = Lifecycle.State.DESTROYED
        ActivityStack.getInstance().remove(this)
        super.onDestroy()
        // Cancels every collected subscription; afterwards the field is null, so any later use
        // must null-check it.
        if (disposable != null) {
            disposable!!.dispose()
        }
        if (disposable != null) {
            disposable!!.clear()
        }
        disposable = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    fun startActivity(c: Class<*>?) {
        startActivity(Intent(this, c))
    }

    fun startActivity(c: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(this, c)
        // With a null bundle the intent carries no extras.
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    protected open fun shouldCheckTaskRoot(): Boolean {
        return false
    }

    /**
     * 沉浸式标题栏
     */
    protected fun initImmersionBar() {
        // Both branches hide the navigation bar and go full screen with 0.2 navigation-bar alpha
        // and dark status icons; the second also fits system windows and sets a white status bar.
        if (isImmersiveMode()) {
            ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .navigationBarEnable(true)
                .fullScreen(true)
                .navigationBarAlpha(0.2f)
                .statusBarDarkFont(true)
                .init()
        } else {
            ImmersionBar.with(this)
                .navigationBarEnable(true)
                .fitsSystemWindows(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .statusBarColor(R.color.white)
                .navigationBarAlpha(0.2f)
                .statusBarDarkFont(true)
                .fullScreen(true)
                .init()
        }
    }

    protected fun isImmersiveMode(): Boolean {
        return true
    }

    /**
     * Each call wraps the platform Resources in ResourcesAdapter.adapt, so every lookup made
     * through this activity is adapted.
     */
    override fun getResources(): Resources {
    return ResourcesAdapter.adapt(
        super.getResources()
    )
}

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (ResourcesAdapter.needsUpdate(newConfig)) {
            // Read only to trigger getResources, and with it ResourcesAdapter.adapt, before the
            // platform handles the new configuration; the value is discarded.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

}
