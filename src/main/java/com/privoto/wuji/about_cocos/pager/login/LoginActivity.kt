/*
 * Shows a login and consent screen where the agreement checkbox must be ticked, or a protocol
 * dialog accepted, before a tap on the icon passes control to LoginContext. initView reads the
 * standalone extra, wires the click listeners, starts an endless pulse on the icon and attaches
 * LoginContext, which reports back through the LoginView callbacks showLoading, hideLoading and
 * goMain. goMain either leaves at once or first runs a background lock check. Back finishes a
 * standalone screen; otherwise it takes two presses within one second to exit the app.
 */
package com.privoto.wuji.about_cocos.pager.login

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import debug.DebugLog
import com.android.base.helper.LoadingHelper
import com.android.base.helper.ToastUtil
import com.android.base.helper.ViewUtil
import com.privoto.wuji.R
import com.privoto.wuji.about_cocos.base.BaseAdaptActivity
import com.privoto.wuji.about_cocos.pager.EasterAggActivity
import com.privoto.wuji.about_cocos.pop.NDialog
import com.privoto.wuji.application.App
import com.privoto.wuji.check.DeviceStateGate
import com.privoto.wuji.check.InitCheck
import com.privoto.wuji.check.checkLockInBackground
import com.privoto.wuji.support_tech.browser.BrowserActivity

import org.cocos2dx.javascript.AppActivity

import codec.StringDecoder

import bootstrap.Bootstrap

import app.location.ConfigFlags
import app.location.EventBusHelper
import app.location.KeyStrings

import analytics.EventTracker

import app.common.ActivityStack

class LoginActivity : BaseAdaptActivity(), View.OnClickListener, LoginView {
    companion object {
        /**
         * Window in milliseconds for the double back press: a second press at most 1000 ms after
         * the previous one exits the app.
         */
        const val DOUBLE_BACK_PERIOD = 1000L

        @JvmStatic
        fun start(context: Context) {
            startStandalone(context)
        }

        @JvmStatic
        fun start(context: Context, standalone: Boolean) {
            startWithFlag(context, standalone)
        }

        /**
         * The extra is always true here, so the screen will finish without starting AppActivity.
         * The key comes from the same decode call that initView reads with.
         */
        fun startStandalone(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
            context.startActivity(intent)
        }

        fun startWithFlag(context: Context, standalone: Boolean) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), standalone)
            context.startActivity(intent)
        }
    }

    /**
     * Created in initView. Before that it is null, so clicks and activity results are dropped by
     * the safe calls.
     */
    private var loginContext: LoginContext? = null
    /**
     * Read from the launch Intent in initView. When true, AppActivity is never started and back
     * simply finishes.
     */
    private var standalone: Boolean = false
    private var policyText: TextView? = null
    private var agreeCheckBox: CheckBox? = null
    private var rootView: ViewGroup? = null
    private var loader: LoadingHelper? = null
    var anim: Animator? = null
    /**
     * Set on every back press in showExitHint. It starts at 0, so the first press always shows the
     * hint.
     */
    private var lastBackPressTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Bootstrap.init()
    }

    override fun getLayoutId(): Int {
        // The remote config flag picks the layout. The bottom-margin adjustments below run only
        // for the plain layout.
        return if (isConfigEnabled()) {
            R.layout.activity_login_config
        } else {
            R.layout.activity_login
        }
    }

    override fun initView() {
        standalone = intent.getBooleanExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
        rootView = findView<ViewGroup>(R.id.ll_base)
        val icon = findView<ImageView>(R.id.iv_icon)
        val tvServerProtocol = findView<TextView>(R.id.tv_server_protocol)
        val tvPrivacyProtocol = findView<TextView>(R.id.tv_privacy_protocol)
        val tvLoginAgree = findView<TextView>(R.id.tv_login_agree)
        agreeCheckBox = findView<CheckBox>(R.id.iv_login_agree)
        // The box starts ticked only when DeviceStateGate allows it for the current lock setting.
        agreeCheckBox?.isChecked = DeviceStateGate.isAllowed(InitCheck.getLockEnabled())
        policyText = findView<TextView>(R.id.tv_login_login)
        // On first run the icon shows the license image and updateLoginButton makes policyText
        // visible; otherwise it shows the login image and policyText is hidden.
        val resId = if (ConfigFlags.isFirstRun()) {
            R.mipmap.ic_license_btn
        } else {
            R.mipmap.ic_login_btn
        }

        icon?.setImageResource(resId)

        // Tapping the label flips the checkbox as well, through toggleAgree.
        tvLoginAgree?.setOnClickListener { view -> toggleAgree(this@LoginActivity, view) }

        icon?.setOnClickListener(this)
        if (icon != null) {
            startPulseAnim(icon)
        }
        tvServerProtocol?.setOnClickListener(this)
        tvPrivacyProtocol?.setOnClickListener(this)
        policyText?.setOnClickListener(this)
        ViewUtil.setup(policyText)
        updateLoginButton()
        EventTracker.trackMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // LoginContext gets this activity's lifecycle and then this activity as its LoginView.
        // Icon taps later call its start or stop.
        loginContext = LoginContext(getLifecycle())
        loginContext?.attach(this)

        if (icon != null) {
            adjustImageBottomMargin(icon)
        }
        adjustImageTopMargin(findViewById<ImageView>(R.id.iv_bg))
        adjustViewBottomMargin(findViewById(R.id.iv_login_agree))

        // The Easter-egg triggers are bound only when both key views exist in the inflated layout.
        val key5 = findView<View>(R.id.key5)
        if (key5 != null) {
            val key6 = findView<View>(R.id.key6)
            if (key6 != null) {
                EasterAggActivity.bindTriggers(this, key5, key6)
            }
        }
    }

    /**
     * For example, density 2.75 and 109 dp gives round(299.75) = 300 px.
     */
    private fun dpToPx(dp: Int): Int {
        return Math.round(resources.displayMetrics.density * dp)
    }

    private fun adjustImageBottomMargin(targetIv: ImageView) {
        // 仅在 ConfigEnabled = false 时执行
        if (isConfigEnabled()) return

        // 获取屏幕高度（dp）
        val screenHeightDp = pxToDp(getScreenHeight())
        // For example, 1920 px at density 3 is 640 dp, which is below 667, so the icon gets a 109
        // dp bottom margin. The icon's layout params must be MarginLayoutParams, or the cast
        // throws.
        if (screenHeightDp < 667) {
            val params = targetIv.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = dpToPx(109)
            targetIv.layoutParams = params
        }
    }

    /**
     * Unlike the other two adjustments, this one runs under both layouts.
     */
    private fun adjustImageTopMargin(targetIv: ImageView) {
        // 获取屏幕高度（dp）
        val screenHeightDp = pxToDp(getScreenHeight())
        if (screenHeightDp < 667) {
            val params = targetIv.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = dpToPx(14)
            targetIv.layoutParams = params
        }
    }

    /**
     * For example, 1920 px at density 3 gives 640 dp; the result is rounded to the nearest dp.
     */
    private fun pxToDp(px: Int): Int {
        return Math.round(px / resources.displayMetrics.density)
    }

    private fun adjustViewBottomMargin(targetView: View) {
        // 仅在 ConfigEnabled = false 时执行
        if (isConfigEnabled()) return

        // 获取屏幕高度（dp）
        val screenHeightDp = pxToDp(getScreenHeight())
        if (screenHeightDp < 667) {
            val layoutParams = targetView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = dpToPx(26)
            // 应用修改后的布局参数
            targetView.layoutParams = layoutParams
        }
    }

    private fun getScreenHeight(): Int {
        return resources.displayMetrics.heightPixels
    }
    private fun isConfigEnabled(): Boolean {
        return App.configRemb().isConfigEnabled
    }

    /**
     * The helper is created on rootView at first use and reused after that. onDestroy releases it
     * only if it was created.
     */
    private fun getLoadingHelper(): LoadingHelper {
        if (loader == null) {
            loader = LoadingHelper.create(rootView)
        }
        return loader!!
    }

    override fun showLoading() {
        getLoadingHelper().show()
    }

    override fun hideLoading() {
        getLoadingHelper().dismiss()
    }

    private fun updateLoginButton() {
        if (ConfigFlags.isFirstRun()) {
            ViewUtil.show(policyText)
        } else {
            ViewUtil.hide(policyText)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loader?.release()
        // The pulse repeats forever, so it has to be cancelled here.
        cancelAnim()
    }

    private fun startPulseAnim(view: View) {
        // Any earlier pulse is cancelled first, so only one set drives the icon at a time.
        cancelAnim()

        // Each axis runs 1.0 to 1.1 and back to 1.0, so the icon grows by 10% and shrinks again
        // once per 1500 ms cycle. The shared PathInterpolator eases each cycle.
        val scaleX = ObjectAnimator.ofFloat(
            view,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            1.0f, 1.1f, 1.0f
        )

        val scaleY = ObjectAnimator.ofFloat(
            view,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            1.0f, 1.1f, 1.0f
        )

        scaleX.repeatCount = ValueAnimator.INFINITE
        scaleY.repeatCount = ValueAnimator.INFINITE

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.duration = 1500

        animatorSet.interpolator = PathInterpolator(0.32f, 0.06f, 0.66f, 0.9f)

        animatorSet.start()

        anim = animatorSet
    }

    private fun cancelAnim() {
        // Listeners are removed before cancel so that no cancel or end callbacks fire during
        // teardown.
        anim?.let {
            it.removeAllListeners()
            it.cancel()
        }
        anim = null
    }

    private fun toggleAgree(activity: LoginActivity, view: View) {
        val agreed = activity.agreeCheckBox
        // If the checkbox is null, the safe call leaves everything unchanged.
        agreed?.isChecked = agreed?.isChecked?.not() ?: false
    }

    /**
     * With isBaseOnWidth returning true, this tells BaseAdaptActivity to use a design size of 375
     * measured along the width.
     */
    override fun getSizeInDp(): Float {
        return 375f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    override fun isLoggingEnabled(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded after the base class handles them, so LoginContext sees every
        // result this activity receives.
        loginContext?.onActivityResult(requestCode, resultCode, data)
    }

    override fun goMain() {
        DebugLog.print(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DeviceStateGate.isSafe())
        // When the device is safe, the screen leaves at once. Otherwise checkLockInBackground runs
        // in lifecycleScope, shows and hides loading through the given callbacks, and is handed
        // openMainOrFinish as its last callback.
        if (DeviceStateGate.isSafe()) {
            openMainOrFinish()
        } else {
            checkLockInBackground(this, lifecycleScope,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                { showLoading() },
                { hideLoading() },
                { openMainOrFinish() })
        }
    }

    /**
     * Both branches finish. Only a non-standalone screen starts AppActivity first.
     */
    private fun openMainOrFinish() {
        if (!standalone) {
            AppActivity.start(this)
        }
        finish()
    }

    override fun finish() {
        // Every finish posts the start event first, whether it comes from back, the standalone
        // path or after login.
        EventBusHelper.postStartEvent()
        super.finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_server_protocol -> {
                BrowserActivity.start5(this, KeyStrings.userAgreementUrl(), KeyStrings.userAgreementTitle())
                EventTracker.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }

            R.id.tv_privacy_protocol -> {
                BrowserActivity.start5(this, KeyStrings.privacyPolicyUrl(), KeyStrings.privacyPolicyTitle())
                EventTracker.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }

            // When the box is ticked, the icon calls stop on first run and start otherwise. When
            // it is not ticked, a dialog opens: its first callback ticks the box and takes the
            // same branch, the second only logs, and the last two open the agreement and privacy
            // pages.
            R.id.iv_icon -> if (agreeCheckBox?.isChecked == true) {
                if (ConfigFlags.isFirstRun()) {
                    loginContext?.stop()
                } else {
                    loginContext?.start()
                }
            } else {
                NDialog.showReadProtocol(this, {
                    agreeCheckBox?.isChecked = true
                    if (ConfigFlags.isFirstRun()) {
                        loginContext?.stop()
                    } else {
                        loginContext?.start()
                    }
                }, {
                    Log.e(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }, {
                    BrowserActivity.start5(this, KeyStrings.userAgreementUrl(), KeyStrings.userAgreementTitle())
                }, {
                    BrowserActivity.start5(this, KeyStrings.privacyPolicyUrl(), KeyStrings.privacyPolicyTitle())
                })
            }

            // This button only calls stop, and only when the box is ticked; otherwise it shows a
            // toast.
            R.id.tv_login_login -> if (agreeCheckBox?.isChecked == true) {
                loginContext?.stop()
            } else {
                ToastUtil.showToast(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }
    }

    override fun onBackPressed() {
        handleBack()
    }

    private fun handleBack() {
        // Any visible loading indicator is dismissed before the back action is decided.
        loader?.dismiss()
        if (standalone) {
            finish()
        } else {
            showExitHint()
        }
    }

    private fun showExitHint() {
        val now = System.currentTimeMillis()
        // For example, a press at t=5000 shows the hint. A press at 5800 gives 800 ≤ 1000 and
        // exits, while a press at 6200 gives 1200 and shows the hint again. The timestamp updates
        // in both branches.
        if (now - lastBackPressTime <= DOUBLE_BACK_PERIOD) {
            ActivityStack.exitApp()
        } else {
            ToastUtil.showHint(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        lastBackPressTime = now
    }
}
