/*
 * Loads one banner ad through SdkAdLoader, using the activity, page, position, container and size
 * that the companion factory stores on a new instance. The setters attach optional load and
 * failure callbacks and return the loader, so calls can be chained before loadBannerAd.
 * loadBannerAd builds a request config from the stored fields. Its listener passes a loaded ad to
 * the load callback and keeps it for destroyAd, or on failure hides the container and passes on
 * the message. The callbacks are read from their fields only when the SDK answers.
 */
package ad.reward

import android.app.Activity
import android.view.ViewGroup
import app.location.ConfigFlags
import com.android.base.helper.LogUtil
import com.android.base.helper.ViewUtil
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.CAdData
import listener.AdLoadListener
import callback.ResultCallback

class BannerAdLoader {
    private var activity: Activity? = null
    private var adPage: String? = null
    private var position = 0
    private var parentView: ViewGroup? = null
    private var requestPosId = 0
    private var adWidth = 0
    private var adHeight = 0
    private var failCallback: ResultCallback<String>? = null
    private var loadCallback: ResultCallback<CAdData<Any>>? = null
    /**
     * Holds the ad from the most recent onAdLoad; it stays null until a load succeeds, and each
     * later success replaces it.
     */
    private var adData: CAdData<Any>? = null
    /**
     * Destroys the held ad only when both the data and its entity are present, so calling this
     * before any successful load does nothing.
     */
    fun destroyAd() {
        if (adData != null && adData?.getAdEntity() != null) {
            adData?.destroy()
        }
    }

    fun setFailCallback(failCallback: ResultCallback<String>?): BannerAdLoader {
        this.failCallback = failCallback
        return this
    }

    /**
     * When ConfigFlags.isConfigEnabled() is true, this returns at once: no request is made and
     * neither callback ever runs.
     */
    fun loadBannerAd(fakeClose: Boolean): BannerAdLoader {
        if (ConfigFlags.isConfigEnabled()) {
            return this
        }
        // A loader built with the bare constructor has a null activity, so it silently makes no
        // request; only create sets the fields.
        if (null != activity) {
            val config: BaseAdRequestConfig = BaseAdRequestConfig.Builder().setRequestPosId(requestPosId).setGoldPostion(false).setAdPage(adPage).setAdWidth(adWidth).setAdHeight(adHeight).setPosition(position).setParentView(parentView).build()
            SdkAdLoader.loadBannerAd(activity, config, object : AdLoadListener<CAdData<Any>> {
                override fun onAdLoad(cAdData: CAdData<Any>) {
                    // The load callback runs before adData is assigned, so a destroyAd call made
                    // from inside the callback still sees the previous ad.
                    loadCallback?.back(cAdData)
                    LogUtil.log("")
                    adData = cAdData
                }

                override fun onAdFail(s: String) {
                    // The container is hidden before the failure callback runs, so the callback
                    // finds the slot already hidden.
                    ViewUtil.hide(parentView)
                    failCallback?.back(s)
                }
            })
        }
        return this
    }

    fun setLoadCallback(loadCallback: ResultCallback<CAdData<Any>>?): BannerAdLoader {
        this.loadCallback = loadCallback
        return this
    }

    companion object BannerAdLoaderFactory {
        fun create(act: Activity, adPage: String?, position: Int, parentView: ViewGroup?, requestPosId: Int, adWidth: Int, adHeight: Int): BannerAdLoader {
            val bannerAdLoader = BannerAdLoader()
            bannerAdLoader.activity = act
            bannerAdLoader.adPage = adPage
            bannerAdLoader.position = position
            bannerAdLoader.parentView = parentView
            bannerAdLoader.requestPosId = requestPosId
            bannerAdLoader.adWidth = adWidth
            bannerAdLoader.adHeight = adHeight
            return bannerAdLoader
        }
    }
}
