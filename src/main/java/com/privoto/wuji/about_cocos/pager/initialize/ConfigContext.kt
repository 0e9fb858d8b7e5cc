/*
 * Picks one BaseInit for the current configuration and drives it from the host's lifecycle, owning
 * the CompositeDisposable handed over with the view. Construction registers as a lifecycle
 * observer and selects the initializer. attachView must come before the flow needs the view, and
 * onCreate starts the flow. start and navigate forward to onAgreed and postProceed, and ON_DESTROY
 * releases the initializer and drops the disposables.
 */
package com.privoto.wuji.about_cocos.pager.initialize

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.android.base.helper.LogHelper
import com.privoto.wuji.application.App

import io.reactivex.disposables.CompositeDisposable

import app.location.ConfigFlags
import app.common.SettingsStore
import app.deviceid.DeviceIdInitializer
import codec.StringDecoder

/**
 * 初始化流程上下文，根据不同的配置使用对应的初始化类
 */
class ConfigContext(private val lifecycle: Lifecycle) : LifecycleObserver {

    private var initializer: BaseInit
    private var disposables: CompositeDisposable? = null

    companion object {
        @JvmField
        val LOG_TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    init {
        lifecycle.addObserver(this)
        disposables = CompositeDisposable()
        LogHelper.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().status()
        )

        // The first matching flag wins, so a trial config gets OppoInit even if a channel flag is
        // also set; with no match it falls back to NormalInitNew.
        initializer = when {
            ConfigFlags.isTrialConfig() -> OppoInit()
            ConfigFlags.isSvipConfig() -> ChannelInit()
            ConfigFlags.isVipConfig() -> ChannelInit()
            ConfigFlags.hasMemberFlag() -> ChannelInit()
            ConfigFlags.isMemberConfig() -> ChannelInit()
            else -> NormalInitNew()
        }
    }

    /**
     * 同意后继续初始化流程
     */
    fun start(isFirstOpen: Boolean) {
        initializer.onAgreed(isFirstOpen)
    }

    /**
     * 初始化设备信息并启动初始化流程
     */
    fun onCreate() {
        // Trial configs skip device id setup here; any exception from it is printed and ignored,
        // so startup still proceeds.
        if (!ConfigFlags.isTrialConfig()) {
            try {
                DeviceIdInitializer.init()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Clearing the pending flag before start makes a later checkPrivacy go straight to the
        // permission check, unless something sets the flag again.
        SettingsStore.setPrivacyPending(false)
        LogHelper.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
        initializer.start()
    }

    /**
     * 执行导航跳转
     */
    fun navigate(delayMs: Int, firstOpen: Boolean) {
        initializer.postProceed(delayMs.toLong(), firstOpen)
    }

    /**
     * 附加视图
     */
    fun attachView(view: InitView?) {
        // After destroy the disposables are null, so attaching then is ignored. ChannelInit
        // dereferences the view with !! for the splash and the privacy hint, so attach before the
        // flow reaches them.
        if (view != null && disposables != null) {
            initializer.attach(view, disposables!!)
        }
    }

    /**
     * 生命周期：销毁时调用
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        initializer.release()
        // Clearing disposes every subscription added to the set; nulling it then blocks later
        // attachView calls.
        disposables?.clear()
        disposables = null
        LogHelper.log(LOG_TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * 生命周期：暂停时调用
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        // Pause and resume only log.
        LogHelper.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * 生命周期：恢复时调用
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        LogHelper.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }
}
