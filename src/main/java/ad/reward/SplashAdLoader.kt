/*
 * Shows an opening ad for an activity and reports the outcome through a finish callback. Depending
 * on a config flag and the SDK's strategy id, it shows nothing, a splash ad rendered into a
 * container, or an interstitial built with InsertAdBuilder. Each path that gets an ad reports
 * skip, timeout, error or close through finishCallback.onAdFinish, and clicks through onAdClick.
 * The factory must supply the activity and finishCallback before load is called.
 */
package ad.reward

import android.app.Activity
import android.os.Handler
import android.view.ViewGroup
import com.android.base.helper.ViewUtil
import com.coohua.adsdkgroup.config.AdConfigData
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.CAdData
import com.coohua.adsdkgroup.model.splash.CAdSplashData
import app.location.ConfigFlags
import ad.callback.AdActionCallback
import codec.StringDecoder
import listener.AdLoadListener
import listener.SplashAdListener
import net.rentarex.AdIdConfig
import callback.ResultCallback
import java.lang.ref.WeakReference

class SplashAdLoader private constructor() {

    /**
     * The activity is held weakly, so a pending load does not keep it alive; each use re-reads it
     * and may get null.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var adPage: String? = null
    private var position: Int = 0
    private var container: ViewGroup? = null
    private var posId: Int = 0
    private var failCallback: ResultCallback<String>? = null
    private var successCallback: ResultCallback<CAdSplashData<*>>? = null

    /**
     * 广告关闭或出错 和点击时回调
     */
    private var finishCallback: AdActionCallback? = null
    private var splashAd: CAdSplashData<*>? = null

    fun setFailCallback(failCallback: ResultCallback<String>?): SplashAdLoader {
        this.failCallback = failCallback
        return this
    }

    fun load(): SplashAdLoader {
        // With ads disabled, the caller is told to finish immediately so it can proceed without an
        // ad.
        if (ConfigFlags.isAdDisabled()) {
            finishCallback?.onAdFinish()
            return this
        }
        // If the activity is gone, load returns without calling any callback.
        if (activityRef?.get() == null) {
            return this
        }
        // Strategy 3 posts the interstitial load to the main looper, so it starts after load has
        // returned.
        if (AdConfigData.getInstance().strategyId == 3) {
            // this strategy shows an insert ad instead of a splash ad
            val activity = activityRef!!.get()!!
            Handler(activity.mainLooper).post { loadInsertAd() }
        } else {
            // The false argument and the other values are passed straight to the SDK's splash
            // loader.
            SdkAdLoader.loadSplash(
                activityRef?.get(),
                posId,
                false,
                adPage,
                position,
                object : AdLoadListener<CAdSplashData<*>> {
                    override fun onAdLoad(data: CAdSplashData<*>) {
                        splashAd = data
                        successCallback?.back(data)
                        data.setSplashAdListener(object : SplashAdListener {
                            override fun onAdClicked() {
                                finishCallback?.onAdClick()
                            }

                            // Skip, time-over and render error all end the splash the same way,
                            // through onAdFinish.
                            override fun onAdSkip() {
                                finishCallback?.onAdFinish()
                            }

                            override fun onAdTimeOver() {
                                finishCallback?.onAdFinish()
                            }

                            override fun onError(message: String) {
                                finishCallback?.onAdFinish()
                            }

                            override fun onAdShow() {}
                        })
                        // The activity is checked again because it may have been collected while
                        // the ad loaded.
                        if (activityRef?.get() != null) {
                            data.renderSplash(activityRef?.get(), container)
                        }
                    }

                    // A splash load failure goes only to failCallback, not to finishCallback, so a
                    // caller waiting on finish must also handle this path.
                    override fun onAdFail(message: String) {
                        failCallback?.back(message)
                    }
                })
        }
        return this
    }

    /**
     * Builds an interstitial with fixed position 0 and maxHeight 500, and maps its close and fail
     * events to onAdFinish, so either outcome lets the caller continue.
     */
    private fun loadInsertAd() {
        try {
            val activity = activityRef?.get()
            // If the activity was collected, the non-null assertion throws here and is caught
            // below.
            InsertAdBuilder.create(
                activity!!,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                0,
                AdIdConfig.INSERT_POS_ID,
                ViewUtil.toDp(ViewUtil.getScreenWidth()) - 60,
                500
            )
                .setSuccessCallback(ResultCallback<CAdData<*>> { data: CAdData<*> -> })
                .setCloseCallback(ResultCallback<Boolean> { _: Boolean? -> finishCallback?.onAdFinish() })
                .setFailCallback(ResultCallback<String> { message: String -> finishCallback?.onAdFinish() })
                .load()
        } catch (e: Exception) {
            // A caught exception is only printed, so finishCallback is not called on this path.
            e.printStackTrace()
        }
    }

    fun setSuccessCallback(successCallback: ResultCallback<CAdSplashData<*>>?): SplashAdLoader {
        this.successCallback = successCallback
        return this
    }

    companion object Factory {
        fun create(
            activity: Activity,
            adPage: String?,
            position: Int,
            container: ViewGroup?,
            posId: Int,
            finishCallback: AdActionCallback?
        ): SplashAdLoader {
            // Both callbacks not passed here start as null until their setters are called.
            val loader = SplashAdLoader()
            loader.activityRef = WeakReference(activity)
            loader.adPage = adPage
            loader.position = position
            loader.container = container
            loader.posId = posId
            loader.finishCallback = finishCallback
            return loader
        }
    }
}
