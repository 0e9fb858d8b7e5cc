/*
 * Hidden diagnostics screen that shows account, config, device-id and ad details. It also lets the
 * user copy identifiers to the clipboard, toggle the debug and log switches, and pick one of the
 * environment buttons. initView looks up the views, installs the listeners and then calls bindInfo
 * to fill in the text. Picking an environment writes it to Pref with a synchronous commit. Only
 * when that commit succeeds does it log out, call ActivityStack.finishAll and start
 * SplashActivity. The companion holds the switch handlers, which persist each toggle with apply,
 * and bindTriggers, which opens this screen after a double-tap on one view followed by a
 * double-tap on another.
 */
package com.privoto.wuji.about_cocos.pager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import app.ads.boot.AdSdkBootstrap
import app.common.ActivityStack
import app.deviceid.DeviceIdManager
import app.location.ConfigFlags
import app.touch.DoubleTapListener
import com.android.base.helper.ClipboardUtil
import com.android.base.helper.Pref
import com.android.base.helper.ToastUtil
import com.android.base.net.NetworkUtil
import com.kwad.sdk.R
import com.privoto.wuji.about_cocos.base.BaseAdaptActivity
import com.privoto.wuji.application.App
import com.privoto.wuji.remote.model.VmConf
import debug.DebugLog
import codec.StringDecoder

class EasterAggActivity : BaseAdaptActivity(), View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_easter_agg
    /**
     * Every view field is nullable because findView may return null, so each use goes through a
     * safe call.
     */
    private var vInfo: TextView? = null
    var vProduction: TextView? = null
    var vStaging: TextView? = null
    var vTest: TextView? = null
    var vDev: TextView? = null
    var vPhone: TextView? = null
    var vMarket: TextView? = null
    var vLbs: TextView? = null
    var vAccessKey: TextView? = null
    var vWechatId: TextView? = null
    var vGameSource: TextView? = null

    override fun initView() {
        vProduction = findView(R.id.vProduction)
        vStaging = findView(R.id.vStaging)
        vTest = findView(R.id.vTest)
        vDev = findView(R.id.vDev)
        vPhone = findView(R.id.vPhone)
        vWechatId = findView(R.id.vWechatId)
        vMarket = findView(R.id.vMarket)
        vLbs = findView(R.id.vLbs)
        vAccessKey = findView(R.id.vAccessKey)
        vGameSource = findView(R.id.vGameSource)
        val vDebug = findView<Switch>(R.id.vDebug)
        val vShowLog = findView<Switch>(R.id.vShowLog)
        vInfo = findView(R.id.vInfo)

        // The view is passed along but ignored; openPopTest only launches PopTestActivity.
        findView<View>(R.id.vPopTest)?.setOnClickListener { view ->
            openPopTest(this, view)
        }

        vProduction?.setOnClickListener(this)
        vStaging?.setOnClickListener(this)
        vTest?.setOnClickListener(this)
        vDev?.setOnClickListener(this)
        // The copy handlers read each value again at click time rather than from the TextView, so
        // the clipboard gets the raw value without the label prefix shown on screen.
        vAccessKey?.setOnClickListener { view ->
            copyAccessKey(view)
        }
        vWechatId?.setOnClickListener { view ->
            copyWechatId(view)
        }
        vGameSource?.setOnClickListener { view ->
            copyDevId(view)
        }

        // Each switch is set from Pref before its listener is attached, so restoring the stored
        // state does not fire the handler or rewrite the preference.
        vShowLog?.isChecked = Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
        vShowLog?.setOnCheckedChangeListener { button, checked ->
            onShowLogChanged(button, checked)
        }

        vDebug?.isChecked = Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
        vDebug?.setOnCheckedChangeListener { button, checked ->
            onDebugChanged(button, checked)
        }

        // bindInfo runs last because it writes into the fields assigned above.
        bindInfo()
    }

    private fun bindInfo() {
        // The stored flag defaults to false, so prefOff is true when the key has never been
        // written.
        val prefOff = !Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)

        // trimIndent removes common leading whitespace and any blank first and last lines from the
        // joined text.
        vPhone?.setText((StringDecoder.decode(byteArrayOf(), byteArrayOf()) + prefOff
                + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ConfigFlags.isFirstRun()
                + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().companyId()
                + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ConfigFlags.isPrivacyPending() + "").trimIndent())

        vWechatId?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().wechatId())
        vAccessKey?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().accessKey())
        // App.isRestrict picks one of two decoded labels, and the LBS region and detail are
        // appended after it.
        vLbs?.setText((if (App.isRestrict()) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf())) + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().lbsRegion() + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().lbsDetail())
        vMarket?.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DeviceIdManager.readCachedDeviceId() + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().marketChannel() + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().companyId())
        // App.configRemb() is concatenated directly, so its toString output appears in full.
        vInfo?.setText((StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb()) + "\n\n"
                + (StringDecoder.decode(byteArrayOf(), byteArrayOf()) + VmConf.loadConfig().androidAdIds + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + AdSdkBootstrap.buildAdIds() + "\n    ").trimIndent() + "\n\n")
        // Exactly one button is marked selected. The first decoded string equal to the network
        // type wins, and any other value, including null, falls through to vProduction.
        val netState = NetworkUtil.getNetworkType()
        when (netState) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> vStaging?.setSelected(true)
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> vDev?.setSelected(true)
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> vTest?.setSelected(true)
            else -> vProduction?.setSelected(true)
        }
    }

    private fun copyWechatId(view: View) {
        ClipboardUtil.copy(App.user().wechatId())
        ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun copyAccessKey(view: View) {
        ClipboardUtil.copy(App.user().accessKey())
        ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun copyDevId(view: View) {
        ClipboardUtil.copy(App.configRemb().devId())
        ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun onClick(view: View) {
        var env: String? = null
        when (view.getId()) {
            R.id.vProduction -> env = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            R.id.vStaging -> env = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            R.id.vTest -> env = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            // vDev returns before anything is saved, so it neither changes the stored preference
            // nor triggers the restart.
            R.id.vDev -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                return
            }
            else -> {}
        }
        // commit writes synchronously and returns whether the write succeeded. The logout and
        // restart run only on success, so the new value is persisted before the activities are
        // torn down.
        val commit = Pref.edit().putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), env).commit()
        if (commit) {
            App.logout()
            ActivityStack.finishAll()
            SplashActivity.start(this)
        }
    }

    companion object {
        /**
         * lastTapTime lives in the companion, so it is shared by every bindTriggers call and
         * outlives activity instances. Its initial 0 makes the 3000 ms check fail until the listen
         * view has been double-tapped.
         */
        private var lastTapTime: Long = 0
        private fun onDebugChanged(button: CompoundButton, checked: Boolean) {
            // The runtime flag changes immediately, while the stored value is written
            // asynchronously by apply.
            DebugLog.debugMode = checked
            Pref.edit().putBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), checked).apply()
        }

        private fun onShowLogChanged(button: CompoundButton, checked: Boolean) {
            App.setShowLog(checked)
            Pref.edit().putBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), checked).apply()
        }

        private fun openPopTest(activity: EasterAggActivity, view: View) {
            PopTestActivity.start(activity)
        }

        /**
         * Opens EasterAggActivity when triggerView fires within 3 seconds after listenView.
         */
        fun bindTriggers(activity: Activity?, listenView: View?, triggerView: View?) {
            // Example: a listen-view double-tap at t=10000 ms stores 10000. A trigger double-tap
            // at 12500 gives 2500 < 3000 and opens the screen, while one at 13000 gives 3000 and
            // does nothing.
            listenView?.setOnTouchListener(DoubleTapListener {
                    lastTapTime = System.currentTimeMillis()
                })
            triggerView?.setOnTouchListener(DoubleTapListener {
                // A null activity disables the trigger entirely, even when the timing matches.
                if (System.currentTimeMillis() - lastTapTime < 3000L && activity != null) {
                    start(activity)
                }
            })
        }

        /**
         * The intent carries no FLAG_ACTIVITY_NEW_TASK, so ctx should be an Activity.
         */
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, EasterAggActivity::class.java))
        }
    }
}
