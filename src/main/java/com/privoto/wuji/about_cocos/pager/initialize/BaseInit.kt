package com.privoto.wuji.about_cocos.pager.initialize

import android.os.Build
import codec.StringDecoder
import com.alibaba.fastjson.JSONObject
import com.android.base.application.BaseApp
import com.android.base.helper.LogUtil
import com.coohua.adsdkgroup.hit.MidErType
import com.privoto.wuji.application.App
import device.DeviceProfile
import identity.DeviceIdentity
import io.reactivex.disposables.CompositeDisposable
import report.MidErReporter
import app.startup.AppBootstrap

abstract class BaseInit {

    protected var view: InitView? = null
    protected lateinit var disposables: CompositeDisposable

    abstract fun start()
    abstract fun release()
    abstract fun postProceed(delay: Long, isLogin: Boolean)
    abstract fun onAgreed(isLogined: Boolean)

    protected abstract fun checkPrivacy()

    /**
     * Looks up a boolean switch in the remote config, keyed by the SDK level
     * and then either by the app channel or by a direct flag.
     */
    fun readSwitch(switches: JSONObject?): Boolean {
        var enabled = false
        try {
            if (switches != null) {
                LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + switches)
                val level = DeviceProfile.get().sdkInt
                if (switches.containsKey("" + level)) {
                    val levelObj = switches.getJSONObject("" + level)
                    if (levelObj != null) {
                        LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + levelObj)
                        val board = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        if (levelObj.containsKey(board)) {
                            val boardObj = levelObj.getJSONObject(board)
                            if (boardObj != null) {
                                LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + boardObj)
                                val company = App.configRemb().channel
                                if (boardObj.containsKey(company)) {
                                    val need = boardObj.getBoolean(company)
                                    if (need != null) {
                                        LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + need)
                                        enabled = need
                                    }
                                }
                            }
                        } else if (levelObj.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                            val need = levelObj.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            if (need != null) {
                                LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + need)
                                enabled = need
                            }
                        }
                    }
                }
                LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + enabled)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return enabled
    }

    protected fun saveRemoteConfig(isLogin: Boolean) {
        DeviceIdentity.collect(BaseApp.instance(), isLogin)
        DeviceIdentity.refresh(BaseApp.instance())
        val ssid = DeviceIdentity.getSsid(BaseApp.instance())
        App.configRemb().setMac(DeviceIdentity.mac)
            .setDeviceId(DeviceIdentity.deviceId)
            .setSsid(ssid)
            .setAndroidId(DeviceIdentity.androidId)
            .save()
    }

    fun reportError() {
        LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        try {
            val deviceModel = DeviceProfile.get().deviceModel
            AppBootstrap.reportUser()
            MidErReporter.report(
                BaseApp.instance(),
                MidErType.NmError,
                deviceModel,
                "",
                "",
                "",
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                Build.VERSION.RELEASE, App.configRemb().channel,
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun attach(view: InitView, disposables: CompositeDisposable) {
        this.view = view
        this.disposables = disposables
        checkPrivacy()
    }
}
