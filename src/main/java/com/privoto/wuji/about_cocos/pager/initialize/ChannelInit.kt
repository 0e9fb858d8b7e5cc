/*
 * Runs the channel startup sequence. A device-state check either continues at once or asks the
 * view for permissions. App services and counters are then set up, and the user either fetches an
 * access key first (when there is no stored user id) or goes straight to the remote config fetch.
 * startApp then picks a delayed navigation or the splash screen. Each network step subscribes a
 * BaseObserver tied to the shared disposables, and both outcomes of the config fetch still reach
 * startApp and postProceed on the main looper.
 */
package com.privoto.wuji.about_cocos.pager.initialize

import android.os.Handler
import android.os.Looper

import com.android.base.application.BaseApp
import com.android.base.helper.Pref
import com.android.base.helper.LogHelper
import com.android.base.helper.EnvHelper
import com.android.base.net.exception.ApiException
import com.privoto.wuji.application.App
import com.privoto.wuji.check.DeviceStateGate
import com.privoto.wuji.check.InitCheck
import com.privoto.wuji.component.service.InitializeService
import com.privoto.wuji.remote.base.BaseObserver
import com.privoto.wuji.remote.loader.ApiLoader
import com.privoto.wuji.remote.loader.VmConfLoader
import com.privoto.wuji.remote.model.VmAccessKey
import com.privoto.wuji.remote.model.VmConf

import analytics.EventTracker
import app.ads.boot.AdSdkBootstrap
import util.StringChecks
import app.common.CrashReporter
import app.common.SettingsStore
import app.deviceid.DeviceIdInitializer
import app.location.ConfigFlags
import app.location.LocationTracker
import app.startup.AppBootstrap
import codec.StringDecoder

/**
 * 渠道初始化流程
 */
class ChannelInit : BaseInit() {

    override fun start() {
        startPermissionCheck()
    }

    /**
     * 启动权限检查
     */
    private fun startPermissionCheck() {
        DeviceIdInitializer.init()
        saveRemoteConfig(false)
        // true marks this as the first request; it is forwarded unchanged to onAgreed as
        // firstOpen.
        requestPermissions(true)
    }

    /**
     * 请求权限
     */
    private fun requestPermissions(first: Boolean) {
        InitCheck.check { checkResult ->
            if (DeviceStateGate.isBlocked(checkResult)) {
                onAgreed(first)
            } else {
                view?.applyForPermission()
            }
        }
    }

    override fun onAgreed(firstOpen: Boolean) {
        // The remote config is saved here only when the config flag is off.
        if (!ConfigFlags.isConfigEnabled()) {
            saveRemoteConfig(firstOpen)
        }
        initAppServices()
    }

    /**
     * 初始化应用服务
     */
    private fun initAppServices() {
        AppBootstrap.init()
        // Reads an int counter and stores it plus one, so a stored 4 becomes 5; the log switch
        // read next defaults to false.
        val count = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), count + 1).apply()
        App.setShowLog(Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false))
        // Tracking, a second device id init, the delayed service start and location tracking are
        // all skipped on first run; loadRemoteState runs either way.
        if (!ConfigFlags.isFirstRun()) {
            EventTracker.trackUserInfo()
            EventTracker.trackNamedPair(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                if (EnvHelper.isEnabled()) StringDecoder.decode(byteArrayOf(), byteArrayOf())
                else StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            DeviceIdInitializer.init()
            // 延迟启动初始化服务
            Handler(Looper.getMainLooper()).postDelayed({
                InitializeService.start(BaseApp.instance())
            }, 3000)
            LocationTracker.start()
        }
        loadRemoteState()
    }

    /**
     * 加载远程状态
     */
    private fun loadRemoteState() {
        // Without a user id an access key is fetched first, and that path later passes firstOpen
        // as true; a known user goes straight to the config with false.
        if (StringChecks.isEmpty(App.user().id())) {
            fetchAccessKey(0)
        } else {
            fetchRemoteConfig(false)
        }
    }

    /**
     * 获取访问密钥
     * @param attempt 当前重试次数
     */
    private fun fetchAccessKey(attempt: Int) {
        val listener = object : BaseObserver<VmAccessKey>(disposables) {
            override fun onSuccess(response: VmAccessKey?) {
                response?.accessKey?.let { App.user().setAccessKey(it).save() }
                // A missing key is reported, but the flow still continues to the config fetch.
                if (response?.accessKey == null) {
                    reportError()
                }
                LogHelper.log(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().id() +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + response?.accessKey
                )
                fetchRemoteConfig(true)
            }

            override fun onFailure(e: ApiException) {
                // At most two requests are made. The first failure retries with attempt 1. The
                // second reports the error, hands the exception to the base handler and ends this
                // path without fetching the config. Both failures are sent to CrashReporter.
                if (attempt == 0) {
                    fetchAccessKey(1)
                } else {
                    reportError()
                    super.onFailure(e)
                }
                CrashReporter.reportException(
                    Exception(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + attempt +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e.displayMessage
                    )
                )
            }
        }
        ApiLoader.fetchAccessInfo().subscribe(listener)
    }

    /**
     * 获取远程配置
     */
    private fun fetchRemoteConfig(firstOpen: Boolean) {
        val listener = object : BaseObserver<VmConf>(disposables) {
            override fun onSuccess(conf: VmConf?) {
                conf?.prepare()
                // The try switch is saved only on success; after a failure, startApp reads
                // whatever value was saved earlier.
                val tried = readSwitch(conf?.shenHe)
                LogHelper.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tried)
                App.configRemb().setTryEnabled(tried).save()
                AdSdkBootstrap.initSdk()
                startApp(firstOpen)
            }

            // A failed config fetch still initialises the ad SDK and starts the app.
            override fun onFailure(e: ApiException) {
                AdSdkBootstrap.initSdk()
                startApp(firstOpen)
            }
        }
        VmConfLoader.fetchVmConf().subscribe(listener)
    }

    /**
     * 启动应用
     */
    private fun startApp(firstOpen: Boolean) {
        // The launch count is read before it is incremented, so the first launch sees 0.
        val launchCount = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
        val launchThreshold = VmConf.loadConfig().isShowAd
        val enableTry = App.configRemb().isTryEnabled()

        LogHelper.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), firstOpen, launchCount, launchThreshold, enableTry)
        // A first open always proceeds. Otherwise the splash is shown only when the config flag is
        // off, the count has reached the threshold and trying is disabled. With threshold 3 and
        // trying off, count 2 proceeds and count 3 shows the splash.
        if (!firstOpen) {
            if (ConfigFlags.isConfigEnabled() || launchCount < launchThreshold || enableTry) {
                postProceed(800L, firstOpen)
            } else {
                showSplashScreen(firstOpen)
            }
        } else {
            postProceed(800L, firstOpen)
        }
        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), launchCount + 1).apply()
        EventTracker.trackMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Main services start only when the config flag is off.
        if (!ConfigFlags.isConfigEnabled()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    /**
     * 显示启动画面
     */
    private fun showSplashScreen(firstOpen: Boolean) {
        // Throws if no view is attached.
        view!!.showSplash(firstOpen)
    }

    override fun checkPrivacy() {
        // Pending privacy consent shows the permission hint instead of restarting the permission
        // check.
        if (SettingsStore.isPrivacyPending()) {
            view!!.showPermissionHit()
        } else {
            startPermissionCheck()
        }
    }

    override fun release() {
        LocationTracker.clearCallbacks()
    }

    /**
     * The lock only covers posting the runnable; the decision itself runs later on the main thread
     * and reads state as it is then.
     */
    @Synchronized
    override fun postProceed(timeDelay: Long, isLogin: Boolean) {
        Handler(Looper.getMainLooper()).postDelayed({
            // The lock wins first. Then a non-login call with a token and a non-anonymous user
            // goes to the game. Everything else goes to login, including every firstOpen call from
            // startApp.
            if (InitCheck.lockEnabled) {
                view?.goPlant()
            } else if (!isLogin && !StringChecks.isEmpty(App.user().token()) && !App.isAnonymous()) {
                view?.goMainGame()
            } else {
                view?.goLogin(false)
            }
        }, timeDelay)
    }
}
