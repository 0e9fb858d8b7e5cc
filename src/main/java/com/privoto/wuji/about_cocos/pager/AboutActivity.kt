/*
 * Shows an About screen with a titled action bar, the app version, a credit line built from the
 * configured company name, and two links to the user agreement and privacy policy. initView looks
 * up the views from the layout named by getLayoutId and wires them, and onClick dispatches by view
 * id. Each link opens its URL in BrowserActivity and then records a tracking event. onCreate sets
 * the window flags before calling super, and other screens open it through start.
 */
package com.privoto.wuji.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import analytics.EventTracker
import app.location.ConfigFlags
import app.location.KeyStrings
import com.kwad.sdk.R
import com.privoto.wuji.about_cocos.base.BaseAdaptActivity
import com.privoto.wuji.about_cocos.view.ActionBarView
import com.privoto.wuji.remote.model.VmConf
import com.privoto.wuji.support_tech.browser.BrowserActivity
import codec.StringDecoder
import device.DeviceProfile

class AboutActivity : BaseAdaptActivity(), View.OnClickListener {
    override fun getLayoutId() = R.layout.activity_about

    override fun initView() {
        // If findView returns null for the action bar, the safe-call chain skips every setter.
        findView<ActionBarView>(R.id.vActionBar)?.setBackIcon(R.mipmap.ic_back)?.setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            ?.setBackClickListener {finish()}

        // The decoded text is passed as the format argument of the about_update string resource.
        findView<TextView>(R.id.vTitle)?.setText(getString(R.string.about_update, StringDecoder.decode(byteArrayOf(), byteArrayOf())))

        findView<TextView>(R.id.vAgreement)?.setOnClickListener(this)
        findView<TextView>(R.id.vPp)?.setOnClickListener(this)
        val vPowerBy = findView<TextView>(R.id.vPowerBy)

        val vVersion = findView<TextView>(R.id.vVersion)
        // Unlike the other lookups, vClose goes through findViewById with no null check, so the
        // layout must contain it.
        findViewById<View>(R.id.vClose).setOnClickListener(this)
        vVersion?.setText(DeviceProfile.current().versionName())

        // Both branches resolve the company name the same way
        val vCompanyName = if (ConfigFlags.shouldInitAds()) {
            // When the loaded config has a null company, the device profile's fallback company is
            // used instead.
            VmConf.loadConfig().company ?: DeviceProfile.current().fallbackCompany()
        } else {
            VmConf.loadConfig().company ?: DeviceProfile.current().fallbackCompany()
        }
        vPowerBy?.setText(vCompanyName + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.vAgreement -> {
                BrowserActivity.start(this, KeyStrings.userAgreementUrl())
                EventTracker.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            R.id.vPp -> {
                BrowserActivity.start(this, KeyStrings.privacyPolicyUrl())
                EventTracker.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            R.id.vClose -> {
                finish()
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window is set up before super.onCreate because requestWindowFeature must be called
        // before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * The intent carries no FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity
         * context.
         */
        @JvmStatic fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }


}
