/*
 * Base class for dialog fragments that inflates the subclass layout and shapes the dialog window:
 * no title, transparent wrap-content background, back key consumed, immersive bar setup, and
 * full-screen layout in onStart when the subclass asks for it. Window setup happens in
 * onCreateView before inflation, and onViewReady runs later from onActivityCreated, once the view
 * exists. A CompositeDisposable is created with each view and cleared when that view is destroyed.
 * The dialog window is first made non-focusable with the host's system UI flags copied onto it,
 * and is made focusable again once it is shown.
 */
package app.dialog

import android.app.Activity
import android.app.DatePickerDialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.gyf.immersionbar.ImmersionBar

import codec.StringDecoder

import io.reactivex.disposables.CompositeDisposable

/**
 * BaseDialogFragment 封装基础能力：
 * - 布局加载、沉浸式、按键监听、状态栏隐藏、窗口特性设置等通用逻辑
 */
abstract class BaseDialogFragment : DialogFragment() {

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Set only at the end of onCreateView; findView and the visibility listener read it.
     */
    private var rootView: View? = null
    private var dismissListener: DismissListener? = null
    /**
     * Kept from onAttach so requireHostActivity still has an Activity when the framework activity
     * is null.
     */
    private var hostActivity: Activity? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    protected var disposables: CompositeDisposable? = null

    fun requireHostActivity(): Activity? {
        // 宿主 Activity 为空时回退到 onAttach 中保存的 Activity
        return activity ?: hostActivity
    }

    private fun bindKeyListener(listen: Boolean) {
        if (!listen) return
        val dialog = getDialog() ?: return
        // Returning true consumes the key, so the back key never reaches the dialog's default
        // cancel handling; every other key returns false and passes through.
        dialog.setOnKeyListener { _, keyCode, _ ->
            // 拦截返回键
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    private fun hideSystemUi(view: View?) {
        view?.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE
            )
    }

    /**
     * Not open and always false, so the branches in onCreateView and the visibility listener that
     * test it always run.
     */
    protected fun isSystemUiHidden(): Boolean = false

    protected abstract fun getLayoutId(savedInstanceState: Bundle?): Int

    /**
     * Used as the window dim amount in onStart; 0 means no dimming behind the dialog.
     */
    protected fun getDimAmount(): Float = 0f

    protected abstract fun isCancelableOnTouchOutside(): Boolean

    protected open fun onViewReady(savedInstanceState: Bundle?) {}

    protected fun isImmersionEnabled(): Boolean = true

    protected fun isKeyListenerEnabled(): Boolean = true

    protected abstract fun isFullScreenDialog(): Boolean

    protected fun initImmersionBar() {
        ImmersionBar.with(this).init()
    }

    override fun dismiss() {
        try {
            // Dismisses the Dialog directly; any exception is only printed, so the listener below
            // is still notified.
            getDialog()?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dismissListener?.onDismiss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // A RuntimeException from the framework, such as IllegalStateException after state is
            // saved, is swallowed and the dialog is simply not shown.
            super.show(manager, tag)
        } catch (_: RuntimeException) {
        }
    }

    /**
     * Throws NullPointerException if called before onCreateView has stored rootView.
     */
    protected fun <T : View> findView(id: Int): T = rootView!!.findViewById(id)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so subclasses can use findView here.
        onViewReady(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the fragment is attached to a Context that is not an
        // Activity.
        hostActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        disposables = CompositeDisposable()

        // Window features are set here because requestWindowFeature must be called before the
        // dialog receives its content.
        getDialog()?.let { dialog ->
            // No title
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside())
            // Wrap content
            dialog.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // Transparent background
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Dialog key listener
            bindKeyListener(isKeyListenerEnabled())
            // Immersion
            if (isImmersionEnabled()) initImmersionBar()
            // System UI
            if (!isSystemUiHidden()) {
                // While not focusable, the dialog window takes no focus, and the host's system UI
                // flags are copied onto it so that showing it leaves the host's bar state
                // unchanged.
                dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                requireHostActivity()?.window?.decorView?.apply {
                    dialog.window?.decorView?.systemUiVisibility = systemUiVisibility
                }
                dialog.setOnShowListener(DialogInterface.OnShowListener { di: DialogInterface ->
                    try {
                        // Once shown, the flag is cleared so the dialog can take touch and key
                        // input again.
                        getDialog()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        // The service name comes from StringDecoder; a null or non-WindowManager
                        // result skips the update or is caught below.
                        val windowManager = requireHostActivity()?.getSystemService(StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )) as WindowManager?
                        val window = getDialog()?.window
                        if (window != null && windowManager != null) {
                            // Pushes the changed window attributes, now without
                            // FLAG_NOT_FOCUSABLE, to the window manager so the change takes
                            // effect.
                            windowManager.updateViewLayout(window.decorView, window.attributes)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
            }
        }

        val view = inflater.inflate(getLayoutId(savedInstanceState), container)
        // Whenever system UI visibility changes, the immersive flags are reapplied to the root
        // view so the bars hide again.
        view.setOnSystemUiVisibilityChangeListener {
            if (!isSystemUiHidden()) hideSystemUi(rootView)
        }
        rootView = view
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing disposes every subscription added while this view lived; setting null makes any
        // later use of it fail visibly.
        disposables?.clear()
        disposables = null
    }

    override fun onStart() {
        super.onStart()
        if (isFullScreenDialog()) {
            getDialog()?.let { dialog ->
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && (dialog is ProgressDialog || dialog is DatePickerDialog)) {
                    getDialog()?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                getDialog()?.window?.let { window ->
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    val params = window.attributes
                    params.dimAmount = getDimAmount()
                    window.attributes = params
                }
            }
        }
    }
}
