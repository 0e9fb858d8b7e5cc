// Stand-in for the ad SDK's loader (com.coohua.adsdkgroup.loader.SdkAdLoader): answers each load on the
// main thread with a placeholder ad, or with onAdFail when there is no activity or a test set `failure`.
package com.coohua.adsdkgroup.loader

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.model.CAdData
import com.coohua.adsdkgroup.model.splash.CAdSplashData
import com.coohua.adsdkgroup.model.video.CAdVideoData
import listener.AdLoadListener
import java.util.UUID

object SdkAdLoader {
    /** Set only by tests: when not null, loads fail with this message. */
    @JvmStatic var failure: String? = null
    /** Set only by tests: how long the network takes to answer. */
    @JvmStatic var answerDelayMs = 0L
    /** Render type of the image ads served: 3 template, other values native. */
    @JvmStatic var imageRenderType = 3
    /** The price the stand-in network bids for a video. */
    @JvmStatic var ecpm = 100.0
    /** The last ad served. */
    @JvmStatic var lastAd: CAdData<*>? = null
        private set

    fun loadSplash(activity: Activity?, posId: Int, gold: Boolean, adPage: String?, position: Int, listener: AdLoadListener<CAdSplashData<*>>) =
        answer(activity, listener::onAdFail) { listener.onAdLoad(served(CAdSplashData<Any>(info(posId)), adPage)) }

    fun loadInsertAd(activity: Activity?, config: BaseAdRequestConfig, listener: AdLoadListener<CAdData<*>?>) =
        answer(activity, listener::onAdFail) { listener.onAdLoad(served(CAdData<Any>(INSERT, 1, info(config.posId)), config.adPage)) }

    fun loadVideo(activity: Activity?, config: BaseAdRequestConfig, listener: adlistener.AdLoadListener<CAdVideoData<*>>) =
        answer(activity, listener::onAdFail) { listener.onAdLoad(served(CAdVideoData<Any>(info(config.posId), ecpm), config.adPage)) }

    fun loadFullScreenVideo(activity: Activity?, config: BaseAdRequestConfig, listener: AdLoadListener<CAdVideoData<*>?>) =
        answer(activity, listener::onAdFail) { listener.onAdLoad(served(CAdVideoData<Any>(info(config.posId), ecpm), config.adPage)) }

    /** A banner renders itself into the request's parent view. */
    fun loadBannerAd(activity: Activity?, config: BaseAdRequestConfig, listener: AdLoadListener<CAdData<Any>>) =
        answer(activity, listener::onAdFail) {
            val ad = served(CAdData<Any>(BANNER, 3, info(config.posId)), config.adPage)
            config.parentView?.let { ad.renderTemplate(it) }
            listener.onAdLoad(ad)
        }

    fun loadImgAd(activity: Activity?, config: BaseAdRequestConfig, listener: AdLoadListener<CAdData<Any>?>) =
        answer(activity, listener::onAdFail) { listener.onAdLoad(served(CAdData<Any>(IMAGE, imageRenderType, info(config.posId)), config.adPage)) }

    private fun info(posId: Int) = CAdData.Config(posId, UUID.randomUUID().toString())

    private fun <A : CAdData<*>> served(ad: A, adPage: String?): A {
        ad.title = "Ad " + ad.getConfig().adid
        ad.desc = adPage
        lastAd = ad
        return ad
    }

    private fun answer(activity: Activity?, fail: (String) -> Unit, load: () -> Unit) {
        val error = failure ?: if (activity == null || activity.isFinishing) "no activity" else null
        Handler(Looper.getMainLooper()).postDelayed({ if (error != null) fail(error) else load() }, answerDelayMs)
    }

    private const val INSERT = 1002
    private const val BANNER = 1003
    private const val IMAGE = 1005
}
