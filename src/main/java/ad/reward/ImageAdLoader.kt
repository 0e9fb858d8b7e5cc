/*
 * Loads one image ad through SdkAdLoader and can render it into a container. Setup matches the
 * banner loader: the companion factory stores request fields, and chained setters attach load and
 * failure callbacks. loadImageAd builds the request config. Its listener hands a non-null ad to
 * the load callback and keeps it for destroyAd. For every ad type except 1017, it can attach a
 * dislike listener and then renders the ad with the renderer that AdSdkBootstrap returns for the
 * ad's render type. On failure the container is hidden and the message is passed on.
 */
package ad.reward

import android.app.Activity
import android.view.ViewGroup
import ad.view.AdRenderer
import app.ads.boot.AdSdkBootstrap
import com.android.base.helper.ViewUtil
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.CAdData
import listener.AdLoadListener
import listener.DislikeListener
import callback.ResultCallback

class ImageAdLoader {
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
     * Overwritten on every onAdLoad, including with null, so a null result also drops the
     * reference to any earlier ad.
     */
    private var adData: CAdData<*>? = null
    private var dislikeCallback: DislikeListener? = null
    fun destroyAd() {
        if (adData != null && adData?.getAdEntity() != null) {
            adData?.destroy()
        }
    }

    fun setFailCallback(failCallback: ResultCallback<String>?): ImageAdLoader {
        this.failCallback = failCallback
        return this
    }

    /**
     * @param withDislike 是否有dislike
     */
    fun loadImageAd(withDislike: Boolean): ImageAdLoader {
        // With no activity nothing is requested and withDislike has no effect; create is the only
        // path that sets one.
        if (null != activity) {
            val config: BaseAdRequestConfig = BaseAdRequestConfig.Builder().setRequestPosId(requestPosId).setGoldPostion(false).setAdPage(adPage).setAdWidth(adWidth).setAdHeight(adHeight).setPosition(position).setParentView(parentView).build()
            SdkAdLoader.loadImgAd(activity, config, object : AdLoadListener<CAdData<Any>?> {
                override fun onAdLoad(cAdData: CAdData<Any>?) {
                    // A null ad is not reported to the load callback, but it still reaches the
                    // assignment below.
                    if (null != loadCallback && null != cAdData) {
                        loadCallback?.back(cAdData)
                    }
                    adData = cAdData
                    // Type 1017 ads reach the load callback but get no dislike listener and no
                    // rendering here. Any other non-null ad goes on to the optional dislike step
                    // and rendering.
                    if (cAdData != null && 1017 != cAdData.getAdType()) {
                        if (withDislike) {
                            cAdData.setDislikeListener(ImageDislikeListener(this@ImageAdLoader))
                        }
                        // Rendering is skipped, without an error, when either the container or the
                        // activity is missing. The two !! assertions rely on this check.
                        if (null != parentView && null != activity) {
                            // The renderer is chosen per ad from its render type, so the same
                            // loader can draw different ad formats.
                            val renderer: AdRenderer = AdSdkBootstrap.getRenderer(cAdData.getRenderType())
                            renderer.render(cAdData, activity!!, parentView!!)
                        }
                    }
                }

                override fun onAdFail(s: String) {
                    ViewUtil.hide(parentView)
                    failCallback?.back(s)
                }
            })
        }
        return this
    }

    fun setLoadCallback(loadCallback: ResultCallback<CAdData<Any>>?): ImageAdLoader {
        this.loadCallback = loadCallback
        return this
    }

    /**
     * Attached only when withDislike is true: choosing a dislike reason hides the container and
     * passes the position and text to dislikeCallback, while cancelling does nothing.
     */
    internal inner class ImageDislikeListener(private val loader: ImageAdLoader) : DislikeListener {
        override fun onCancel() {}
        override fun onSelected(position: Int, s: String) {
            ViewUtil.hide(loader.parentView)
            loader.dislikeCallback?.onSelected(position, s)
        }
    }

    companion object ImageAdLoaderFactory {
        fun create(act: Activity, adPage: String?, position: Int, parentView: ViewGroup?, requestPosId: Int, adWidth: Int, adHeight: Int): ImageAdLoader {
            val imageAdLoader = ImageAdLoader()
            imageAdLoader.activity = act
            imageAdLoader.adPage = adPage
            imageAdLoader.position = position
            imageAdLoader.parentView = parentView
            imageAdLoader.requestPosId = requestPosId
            imageAdLoader.adWidth = adWidth
            imageAdLoader.adHeight = adHeight
            return imageAdLoader
        }
    }
}
