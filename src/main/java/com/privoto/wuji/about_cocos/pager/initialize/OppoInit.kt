package com.privoto.wuji.about_cocos.pager.initialize

import app.ads.boot.AdSdkBootstrap
import analytics.EventTracker
import android.os.Handler
import android.os.Looper
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.DeviceHelper
import com.android.base.helper.LogUtil
import com.android.base.helper.Pref
import com.android.base.net.exception.ApiException
import com.privoto.wuji.application.App
import com.privoto.wuji.check.InitCheck
import com.privoto.wuji.component.service.InitializeService
import com.privoto.wuji.remote.base.BaseObserver
import com.privoto.wuji.remote.loader.ApiLoader
import com.privoto.wuji.remote.loader.VmConfLoader
import com.privoto.wuji.remote.model.VmAccessKey
import com.privoto.wuji.remote.model.VmConf
import app.common.CrashReporter
import app.common.SettingsStore
import app.deviceid.DeviceIdInitializer
import app.location.ConfigFlags
import app.location.LocationTracker
import app.startup.AppBootstrap
import util.StringChecks

class OppoInit : BaseInit() {

    private val handler = Handler(Looper.getMainLooper())

    private fun fetchAccessKey(retry: Int) {
        ApiLoader.fetchAccessInfo()
            .subscribe(object : BaseObserver<VmAccessKey>(disposables) {
                override fun onSuccess(data: VmAccessKey?) {
                    data?.accessKey?.also { App.user().saveAccessKey(it).save() }

                    if (data?.accessKey == null) {
                        reportError()
                    }

                    LogUtil.log(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().token +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data?.accessKey
                    )

                    fetchConfig(true)
                }

                override fun onFailure(e: ApiException) {
                    // Retry once before giving up
                    if (retry == 0) {
                        fetchAccessKey(1)
                    } else {
                        reportError()
                        super.onFailure(e)
                    }
                    CrashReporter.reportException(
                        Exception(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + retry +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e.displayMessage
                        )
                    )
                }
            })
    }

    private fun fetchConfig(isLogined: Boolean) {
        VmConfLoader.vmConf
            .subscribe(object : BaseObserver<VmConf>(disposables) {
                override fun onSuccess(data: VmConf?) {
                    val inReview = readSwitch(data?.shenHe)
                    LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + inReview)
                    App.configRemb().setTfCheck(inReview).save()
                    AdSdkBootstrap.initSdk()
                    proceedToMain(isLogined)
                }

                override fun onFailure(e: ApiException) {
                    AdSdkBootstrap.initSdk()
                    proceedToMain(isLogined)
                }
            })
    }

    private fun loadByLoginState() {
        if (StringChecks.isEmpty(App.user().token)) {
            fetchAccessKey(0)
        } else {
            fetchConfig(false)
        }
    }

    private fun proceedToMain(isLogin: Boolean) {
        val count = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
        // Show the splash page only once the launch count reaches the remote threshold
        if (!isLogin) {
            if (!ConfigFlags.isConfigEnabled() && count >= VmConf.get().launchThreshold && !App.configRemb().tfCheck) {
                showSplashPage(isLogin)
            } else {
                postProceed(800, isLogin)
            }
        } else {
            postProceed(800, isLogin)
        }
        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), count + 1).apply()
        EventTracker.trackMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (!ConfigFlags.isConfigEnabled()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    private fun showSplashPage(isLogin: Boolean) {
        view!!.showSplash(isLogin)
    }

    private fun navigateNext(isLogin: Boolean) {
        if (!isLogin && !StringChecks.isEmpty(App.user().refreshToken) && !App.isAnonymous()) {
            view!!.goMainGame()
        } else {
            view!!.goLogin(false)
        }
    }

    private fun requestDeviceId() {
        DeviceIdInitializer.initAsync {
            EventTracker.trackNamedPair(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it
            )
            InitCheck.onChecked {
                LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                if (it) {
                    onAgreed(false)
                } else {
                    afterPermissionCheck(it)
                }
            }
        }
    }

    override fun onAgreed(isLogined: Boolean) {
        if (!ConfigFlags.isConfigEnabled()) {
            saveRemoteConfig(isLogined)
        }
        initApp()
    }

    private fun initApp() {
        AppBootstrap.init()
        val count = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), count + 1).apply()
        App.setShowLog(Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false))
        if (!InitCheck.isInCheck) {
            EventTracker.trackUserInfo()
            EventTracker.trackKeyValue(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                if (DeviceHelper.isSpecialDevice()) StringDecoder.decode(byteArrayOf(), byteArrayOf())
                else StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            handler.postDelayed({ startInitializeService() }, 3000)
            LocationTracker.start()
        }
        loadByLoginState()
    }

    private fun startInitializeService() {
        InitializeService.start(BaseApp.instance())
    }

    override fun start() {
        requestDeviceId()
    }

    override fun release() {
        LocationTracker.clearCallbacks()
        handler.removeCallbacksAndMessages(null)
    }

    @Synchronized
    override fun postProceed(delay: Long, isLogin: Boolean) {
        handler.postDelayed({ navigateNext(isLogin) }, delay)
    }

    override fun checkPrivacy() {
        if (SettingsStore.isPrivacyPending()) {
            view!!.showPermissionHit()
        } else {
            requestDeviceId()
        }
    }

    private fun afterPermissionCheck(granted: Boolean) {
        checkPermissions()
    }

    private fun checkPermissions() {
        if (InitCheck.isInCheck) {
            onAgreed(false)
        } else {
            view?.applyForPermission()
        }
    }
}
