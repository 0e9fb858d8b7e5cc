/*
 * Shows a full-screen dialog fragment whose content comes from one of five renderer classes,
 * picked by a numeric style type, and closes it through that renderer's exit animation. Callers
 * get an instance from create, chain setStyleType, setViewInitializer, setConfig and
 * setBackListener, and then call showFrom. Without a view initializer, show does nothing, and
 * onStart dismisses any dialog that is showing. onCreateView makes a fresh CompositeDisposable and
 * renderer and hands the renderer this popup as its PopupContent. bindView passes the popup, the
 * view and the disposables to the initializer, and onDestroyView clears them, so subscriptions end
 * with the view.
 */
package com.privoto.wuji.views.dialogfragment

import android.app.Activity
import android.app.FragmentManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import callback.ActionListener
import callback.ResultCallback
import com.gyf.immersionbar.ImmersionBar
import com.privoto.wuji.R
import com.privoto.wuji.views.dialogfragment.model.PopConfig
import io.reactivex.disposables.CompositeDisposable
import popup.DismissCallback
import popup.PopupContent
import popup.PopupLauncher
import popup.view.BackgroundPopupView
import popup.view.BannerPopupView
import popup.view.CustomPopupView
import popup.view.PlainPopupView
import popup.view.TitleHidePopupView
import popup.view.TitlePopupView
import codec.StringDecoder

class Popup : BasePopup(), PopupContent {
    @AutoSave
    @get:LayoutRes
    override var layoutRes = 0
        private set

    val popupCancelable: Boolean
        get() = config.isCancelable

    @AutoSave
    private var tag: String? = null
        private set

    /**
     * When this is set, a close request goes to the callback instead of dismissing, so the caller
     * decides whether to close.
     */
    private var backListener: ResultCallback<Popup>? = null

    @AutoSave
    private var animationStyle = 0

    @AutoSave
    private var animationDuration = 0

    @AutoSave
    @get:ColorRes
    override var colorRes = 0
        private set

    /**
     * Set during onAttach and given to the renderer for the enter and exit animations; it stays
     * null until the fragment is attached.
     */
    private var hostActivity: Activity? = null

    private var renderer: PopupLauncher? = null
    private var viewInitializer: ((Popup, View, CompositeDisposable) -> Unit)? = null
    private var destroyAction: ActionListener? = null
    private var resumeAction: ActionListener? = null
    /**
     * Exists only between onCreateView and onDestroyView; bindView unwraps it with !!, so it must
     * run within that span.
     */
    private var disposables: CompositeDisposable? = null

    @AutoSave
    override var config: PopConfig = PopConfig.PopConfigBuilder().build()
        private set

    @AutoSave
    private var styleType = 0

    // Lets the renderer run its closing animation before the dialog is removed
    private fun dismissWithAnimation(animated: Boolean) {
        // With no renderer there is nothing to animate, so the dialog is removed at once;
        // otherwise removal waits for the renderer's DismissCallback.
        if (renderer != null) {
            renderer!!.exitWithAnimation(
                hostActivity,
                animationDuration,
                animated,
                object : DismissCallback {
                    override fun onDismiss() {
                        dismissAllowingStateLoss()
                    }
                })
        } else {
            dismissAllowingStateLoss()
        }

    }

    private fun generateTag(): String? {
        // The tag is built from the current time in milliseconds on first use and then reused, so
        // repeated shows of one popup share a fragment tag.
        if (tag == null) {
            tag = System.currentTimeMillis().toString() + ""
        }
        return tag
    }

    private fun hasAnimationConfig(): Boolean {
        // Both a style and a duration are needed; for example, a set style with duration 0 gives
        // false, and enter and exit then run without animation.
        return animationStyle != 0 && animationDuration != 0
    }

    override fun onCloseRequest() {
        if (backListener != null) backListener!!.back(this) else this.dismiss()
    }

    override fun dismiss() {
        dismissWithAnimation(hasAnimationConfig())
    }

    override fun dismissAllowingStateLoss() {
        // Removal is skipped when the dialog isn't showing; the renderer's dismiss callback also
        // ends here.
        if (this.isShowing) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun bindView(v: View?) {
        // The non-null assertions mean this must run only while a view and the disposables exist.
        if (viewInitializer != null) viewInitializer!!(this, v!!, this.disposables!!)
    }

    val isShowing: Boolean
        get() = dialog != null && dialog!!.isShowing

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // From API 23 this overload records the host, and below 23 the Activity overload does, so
        // only one of them sets it on any device.
        if (Build.VERSION.SDK_INT >= 23) setActivity(context)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (Build.VERSION.SDK_INT < 23) {
            setActivity(activity)
        }
    }

    protected fun setActivity(context: Context) {
        this.hostActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen dialog style, set before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.Dialog_Fullscreen)
    }

    fun setBackListener(backListener: ResultCallback<Popup>): Popup {
        this.backListener = backListener
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without an initializer the base view is used, and onStart then dismisses the dialog
        // because there is nothing to bind.
        if (viewInitializer == null) {
            return super.onCreateView(inflater, container, savedInstanceState)
        }
        disposables = CompositeDisposable()

        val view = BackgroundPopupView()
        // For example, styleType 2 gives TitlePopupView, while 7 throws an IllegalStateException
        // whose message ends in 7.
        renderer = when (styleType) {
            0 -> CustomPopupView(view)
            1 -> PlainPopupView(view)
            2 -> TitlePopupView(view)
            3 -> TitleHidePopupView(view)
            4 -> BannerPopupView(view)
            else -> throw IllegalStateException(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + styleType)
        }

        // The renderer inflates the content and receives this popup as its PopupContent, reading
        // layout, colour and config from it.
        return renderer!!.createView(inflater, container, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The destroy action runs before the disposables are cleared.
        if (destroyAction != null) destroyAction!!.onAction()
        if (disposables != null) {
            disposables!!.clear()
            disposables = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (resumeAction != null) resumeAction!!.onAction()
    }

    override fun onStart() {
        super.onStart()

        if (viewInitializer == null) {
            if (this.isShowing) this.dismiss()
            return
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).init()
        renderer!!.enterWithAnimation(hostActivity, animationStyle, hasAnimationConfig())
        // Cancellation by back press or outside touch is taken from the config once the view
        // exists.
        isCancelable = popupCancelable
    }

    fun setStyleType(styleType: Int): Popup {
        this.styleType = styleType
        return this
    }

    fun setViewInitializer(viewInitializer: (Popup, View, CompositeDisposable) -> Unit): Popup {
        this.viewInitializer = viewInitializer
        return this
    }

    fun showFrom(activity: Activity): Popup {
        return try {
            // Destroyed activities and popups already showing are skipped; any exception is
            // printed and the same popup is returned, so the chain never throws.
            if (!activity.isDestroyed) {
                if (!this.isShowing) {
                    val manager = activity.fragmentManager
                    show(manager, generateTag())
                }
            }
            this
        } catch (e: Exception) {
            e.printStackTrace()
            this
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (viewInitializer == null) {
            return
        }
        try {
            val transaction = manager.beginTransaction()
            // One transaction removes this fragment and then adds it under the tag, or shows it if
            // it is still added; commitAllowingStateLoss lets this run after the activity has
            // saved its state.
            transaction.remove(this)
            if (!this.isAdded) {
                transaction.add(this, tag)
            } else {
                transaction.show(this)
            }
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setConfig(config: PopConfig): Popup {
        this.config = config
        return this
    }

    companion object {
        fun create(@LayoutRes layoutRes: Int): Popup {
            val popup = Popup()
            popup.layoutRes = layoutRes
            return popup
        }

        fun dismiss(popup: Popup) = dismissIfAdded(popup)

        fun dismissIfAdded(popup: Popup) {
            // Only added popups are dismissed, so calling this on a popup that was never shown
            // does nothing; dismiss(popup) makes the same call.
            if (popup.isAdded) {
                popup.dismiss()
            }
        }
    }
}
