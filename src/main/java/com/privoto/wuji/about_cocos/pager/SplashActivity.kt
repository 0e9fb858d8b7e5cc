package com.privoto.wuji.about_cocos.pager

import ad.callback.AdActionCallback
import ad.reward.SplashAdLoader
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import app.location.KeyStrings
import app.location.PermissionHelper
import callback.ActionListener
import com.privoto.wuji.R
import com.privoto.wuji.about_cocos.base.BaseAdaptActivity
import com.privoto.wuji.about_cocos.pager.initialize.ConfigContext
import com.privoto.wuji.about_cocos.pager.initialize.InitView
import com.privoto.wuji.about_cocos.pager.login.LoginActivity
import com.privoto.wuji.about_cocos.pop.NDialog
import com.privoto.wuji.remote.model.VmConf
import com.privoto.wuji.support_tech.browser.BrowserActivity
import net.rentarex.AdIdConfig
import org.cocos2dx.javascript.AppActivity

/** The launcher: runs the init flow that [ConfigContext] picks and goes on to login or the game. */
class SplashActivity : BaseAdaptActivity(), InitView {
    private lateinit var configContext: ConfigContext
    private val handler = Handler(Looper.getMainLooper())
    private var splashDone = false

    override fun getLayoutId() = R.layout.activity_splash

    override fun initView() {
        configContext = ConfigContext(lifecycle)
        configContext.attachView(this)
    }

    override fun showPermissionHit() {
        NDialog.showFirstOpenHint(this, object : NDialog.ActionCallback {
            override fun onConfirm() = BrowserActivity.start(this@SplashActivity, KeyStrings.userAgreementUrl(), KeyStrings.userAgreementTitle())
            override fun onCancel() = BrowserActivity.start(this@SplashActivity, KeyStrings.privacyPolicyUrl(), KeyStrings.privacyPolicyTitle())
        }, ActionListener { configContext.onCreate() })
    }

    override fun applyForPermission() = PermissionHelper.requestPermissions(this)

    fun afterPermissionGranted() = configContext.start(false)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PermissionHelper.onActivityResult(this, requestCode, resultCode, data)
    }

    /** The cold-start splash ad; when it ends, fails or times out the flow navigates on. */
    override fun showSplash(isLogin: Boolean) {
        val done = Runnable {
            if (!splashDone) {
                splashDone = true
                configContext.navigate(0, isLogin)
            }
        }
        handler.postDelayed(done, VmConf.loadConfig().splashAdTimeOut)
        SplashAdLoader.create(this, null, 0, findViewById<ViewGroup>(R.id.splash_container), AdIdConfig.SPLASH_POS_ID,
            object : AdActionCallback {
                override fun onAdFinish() = done.run()
                override fun onAdClick() = done.run()
            })
            .setSuccessCallback { handler.removeCallbacks(done) }
            .setFailCallback { done.run() }
            .load()
    }

    override fun goLogin(isLogin: Boolean) {
        LoginActivity.start(this, isLogin)
        finish()
    }

    override fun goMainGame() {
        AppActivity.start(this)
        finish()
    }

    /** A locked device goes to the game without an account. */
    override fun goPlant() {
        AppActivity.start(this, true)
        finish()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}
