/*
 * Drives the startup sequence behind a launch view. A privacy check, device id setup, a lock check
 * and a device-state gate decide whether the flow continues on its own or hands control to the
 * view for permission. Once agreed, it bootstraps the app, increments a stored counter, fetches an
 * access key when the stored user has none, then fetches the remote config. Both outcomes of the
 * config fetch meet in finishInit, which picks either the splash screen or a delayed move to the
 * main game or to login. Subscriptions register with the inherited disposables, and each view call
 * uses !!, so a view must be attached.
 */
package com.privoto.wuji.about_cocos.pager.initialize

import android.os.Handler
import com.android.base.application.BaseApp
import com.android.base.helper.DeviceHelper
import com.android.base.helper.LogHelper
import com.android.base.helper.Pref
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
import codec.StringDecoder
import app.location.ConfigFlags
import app.location.LocationTracker
import app.startup.AppBootstrap
import analytics.EventTracker
import app.ads.boot.AdSdkBootstrap
import app.common.CrashReporter
import app.common.SettingsStore
import app.deviceid.DeviceIdInitializer
import app.deviceid.DeviceIdManager
import util.StringChecks

class NormalInitNew() : BaseInit() {

    /**
     * While privacy consent is pending, the chain stops here and the view takes over. Otherwise
     * device id setup starts at once.
     */
    override fun checkPrivacy() {
        if (SettingsStore.isPrivacyPending()) {
            view!!.showPermissionHit()
        } else {
            requestDeviceId()
        }
    }

    override fun start() {
        requestDeviceId()
    }

    /**
     * The cached id is read before DeviceIdInitializer.init runs, so the tracked value is whatever
     * was stored earlier. The lock check runs only from the async callback.
     */
    private fun requestDeviceId() {
        val cachedId = DeviceIdManager.readCachedDeviceId()
        DeviceIdInitializer.init()
        DeviceIdInitializer.initAsync { _ ->
            // Reports the id read before initialization, not the one delivered here
            EventTracker.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + cachedId)
            checkLock()
        }
    }

    private fun checkLock() {
        // The callback's argument is ignored. verifyInitState reads InitCheck.lockEnabled directly
        // instead.
        InitCheck.checkLock { _ ->
            LogHelper.log(StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            verifyInitState()

        }
    }

    private fun verifyInitState() {
        val allow = DeviceStateGate.isAllowed(InitCheck.lockEnabled)
        handlePermissionResult(allow)
    }

    /**
     * A false result stops the automatic flow and asks the view to apply for permission instead of
     * calling onAgreed.
     */
    private fun handlePermissionResult(allow: Boolean) {
        if (allow) {
            onAgreed(false)
        } else {
            view!!.applyForPermission()
        }
    }

    /**
     * When the config flag is off, the remote config is saved first. startInit runs in both cases.
     */
    override fun onAgreed(isFirst: Boolean) {
        if (!ConfigFlags.isConfigEnabled()) saveRemoteConfig(isFirst)
        startInit()
    }

    private fun startInit() {
        AppBootstrap.init()
        val initCount = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        Pref.edit()
            .putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), initCount + 1)
            .apply()


        App.setShowLog(Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false))
        // With the lock disabled, analytics, location tracking and InitializeService (started 3000
        // ms later) all run before the remote fetch. With the lock enabled, only the fetch runs.
        if (!InitCheck.lockEnabled) {
            EventTracker.trackUserInfo()
            EventTracker.trackNamedPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), if (DeviceHelper.isEmulator()) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            Handler().postDelayed({ initDeferred() }, 3000)
            LocationTracker.start()
            startRemoteFetch()
        } else {
            startRemoteFetch()
        }
    }

    private fun startRemoteFetch() {
        if (StringChecks.isEmpty(App.user().accessKey)) {
            fetchAccessKey(0)
        } else {
            fetchVmConf(false)
        }
    }

    /**
     * retryCount is 0 on the first attempt and 1 on the retry. After the second failure,
     * reportError and the base onFailure handling run.
     */
    private fun fetchAccessKey(retryCount: Int) {
        ApiLoader.fetchAccessInfo().subscribe(object : BaseObserver<VmAccessKey>(disposables) {
            override fun onFailure(e: ApiException) {
                // The first failure is retried once before giving up
                if (retryCount == 0) {
                    fetchAccessKey(1)
                } else {
                    reportError()
                    super.onFailure(e)
                }
                // This report is sent on every failure, including the first one that triggers the
                // retry.
                CrashReporter.reportException(
                    Exception(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (retryCount) + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e.displayMessage)
                )
            }

            override fun onSuccess(bean: VmAccessKey?) {
                bean?.accessKey?.let { App.user().updateAccessKey(it).save() }
                if (bean?.accessKey == null) {
                    reportError()
                }
                LogHelper.log((StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().accessKey + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bean?.accessKey))
                // This runs even when no key arrived. Passing true means navigateNext later always
                // goes to login.
                fetchVmConf(true)
            }
        })
    }

    private fun fetchVmConf(shouldNavigate: Boolean) {
        // Success and failure both reach finishInit, so a config error never blocks startup. Only
        // a successful fetch updates the stored switch.
        VmConfLoader.fetchVmConf().subscribe(object : BaseObserver<VmConf>(disposables) {
            override fun onSuccess(bean: VmConf?) {
                bean?.validate()
                val inReview: Boolean = readSwitch(bean?.shenHe)
                LogHelper.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + inReview)
                // finishInit reads this value back through isShenHe when choosing between splash
                // and navigation.
                App.configRemb().updateShenHe(inReview).save()
                if (!ConfigFlags.isConfigEnabled()) AdSdkBootstrap.initSdk()
                finishInit(shouldNavigate)
            }

            override fun onFailure(e: ApiException) {
                if (!ConfigFlags.isConfigEnabled()) AdSdkBootstrap.initSdk()
                finishInit(shouldNavigate)
            }


        })
    }

    private fun finishInit(shouldNavigate: Boolean) {
        // This value is read before the increment below, so the comparison uses the previous
        // count.
        val initCount = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
        LogHelper.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()), shouldNavigate, initCount, VmConf.loadConfig().isShowAd,
            App.configRemb().isShenHe()
        )
        if (shouldNavigate) {
            postProceed(800, shouldNavigate)
        } else {
            // For example, with initCount 2 and isShowAd 3, the test 2 >= 3 fails and navigation
            // is posted after 800 ms. With initCount 3, the splash is shown, provided the flag is
            // off and isShenHe is false.
            if (!ConfigFlags.isConfigEnabled() && initCount >= VmConf.loadConfig().isShowAd && !App.configRemb()
                    .isShenHe()
            )
                showSplashScreen(shouldNavigate)
            else postProceed(800, shouldNavigate)
        }

        Pref.edit()
            .putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), initCount + 1)
            .apply()

        EventTracker.trackMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        if (!ConfigFlags.isConfigEnabled()) (BaseApp.instance() as App).startMainServices()
    }

    @Synchronized
    override fun postProceed(delayed: Long, shouldNavigate: Boolean) {
        // Each call posts a new delayed Runnable. The no-argument Handler binds to the calling
        // thread's Looper.
        Handler().postDelayed({ proceedNavigate(shouldNavigate) }, delayed)
    }

    private fun proceedNavigate(shouldNavigate: Boolean) {
        navigateNext(shouldNavigate)
    }

    private fun showSplashScreen(shouldNavigate: Boolean) {
        view!!.showSplash(shouldNavigate)
    }

    private fun navigateNext(shouldNavigate: Boolean) {
        // The main game is chosen only when shouldNavigate is false, a token is stored and the
        // user is not anonymous. Any true flag sends the user to login.
        if (!shouldNavigate && !StringChecks.isEmpty(App.user().token) && !App.isAnonymous()) {
            view!!.goMainGame()
        } else {
            view!!.goLogin(false)
        }
    }

    override fun release() {
        // Only location callbacks are cleared here. Pending delayed Runnables remain posted.
        LocationTracker.clearCallbacks()
    }

    companion object {

        /**
         * This uses only the application instance and no presenter state. It is posted 3000 ms
         * after startInit when the lock is disabled.
         */
        private fun initDeferred() {
            val application = BaseApp.instance()
            InitializeService.start(application)
        }
    }
}
