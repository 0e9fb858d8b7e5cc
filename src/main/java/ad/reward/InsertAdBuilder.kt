/*
 * Loads an interstitial-style ad through SdkAdLoader and shows it over an activity as soon as it
 * arrives. A caller gets a builder from the factory, sets success, close and fail callbacks, then
 * calls load, which sizes the ad from the screen width and a height cap. Load and show happen in
 * one step, and the SDK's close and dislike events are passed on to the caller's callbacks.
 */
package ad.reward

import android.app.Activity
import android.view.View
import com.android.base.helper.ViewUtil
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.CAdData
import listener.AdEventListener
import listener.AdLoadListener
import listener.DislikeListener
import callback.ResultCallback

/**
 * The constructor is private, so instances come only from the factory, which fills the request
 * fields before any setter or load runs.
 */
class InsertAdBuilder private constructor() {

    private var activity: Activity? = null
    /**
     * Holds the last delivered ad and is written only after the success callback has already
     * received it.
     */
    private var ad: CAdData<*>? = null
    /**
     * Upper bound on the requested ad height; a value of 0 makes the requested height 0.
     */
    private var maxHeight: Int = 0
    private var adPage: String? = null
    private var position: Int = 0
    private var requestType: Int = 0
    private var posId: Int = 0

    private var failCallback: ResultCallback<String>? = null
    private var closeCallback: ResultCallback<Boolean>? = null
    private var successCallback: ResultCallback<CAdData<*>>? = null
    private var dislikeListener: DislikeListener? = null

    fun setFailCallback(failCallback: ResultCallback<String>?): InsertAdBuilder {
        this.failCallback = failCallback
        return this
    }

    fun load(): InsertAdBuilder {
        // Requested width is the screen width in dp minus 60, e.g. a 360 dp screen gives 300.
        val adWidth = ViewUtil.toDp(ViewUtil.getScreenWidth()) - 60
        // Height is 1.5 times the width, capped by maxHeight: width 300 gives 450, and with
        // maxHeight 500 the result stays 450, while maxHeight 400 would cap it to 400.
        val adHeight = minOf(adWidth * 3 / 2, maxHeight)

        val builder = BaseAdRequestConfig.Builder()
            .setRequestPosId(posId)
            .setGoldPostion(false)
            .setAdPage(adPage)
            .setAdWidth(adWidth)
            .setAdHeight(adHeight)
            .setPosition(position)
        val config = builder.build()
        SdkAdLoader.loadInsertAd(activity, config, object : AdLoadListener<CAdData<*>?> {
            override fun onAdLoad(data: CAdData<*>?) {
                // A null result ends here silently, so neither the success nor the fail callback
                // fires.
                data ?: return
                // The success callback runs before the event and dislike listeners are attached
                // and before rendering.
                successCallback?.back(data)
                ad = data
                data.setAdEventListener(object : AdEventListener {
                    override fun onAdShow() {}
                    override fun onAdClick(view: View?) {}
                    // Close is the only ad event passed to the caller; show, click, skip and
                    // render failure are ignored.
                    override fun onAdClose() {
                        closeCallback?.back(true)
                    }

                    override fun onAdSkip() {}
                    override fun onAdEvent() {}
                    override fun onRenderFail() {}
                    override fun onADStatusChanged() {}

                })
                // Rendering comes after the event listener is set, so a close during display still
                // reaches closeCallback.
                data.renderScreen(activity)
                data.setDislikeListener(object : DislikeListener {
                    override fun onCancel() {
                    }

                    override fun onSelected(position: Int, message: String) {
                        // Only the selection is forwarded; cancel is dropped.
                        dislikeListener?.onSelected(position, message)
                    }

                })
            }

            override fun onAdFail(message: String) {
                // An SDK load failure is passed to failCallback with the SDK's message.
                failCallback?.back(message)
            }
        })
        return this
    }

    fun setCloseCallback(closeCallback: ResultCallback<Boolean>?): InsertAdBuilder {
        this.closeCallback = closeCallback
        return this
    }

    fun setSuccessCallback(successCallback: ResultCallback<CAdData<*>>?): InsertAdBuilder {
        this.successCallback = successCallback
        return this
    }

    /**
     * Every request field is set here, and only the three callbacks can be changed afterwards.
     */
    companion object Factory {
        fun create(
            activity: Activity,
            adPage: String?,
            position: Int,
            posId: Int,
            requestType: Int,
            maxHeight: Int
        ): InsertAdBuilder {
            val builder = InsertAdBuilder()
            builder.activity = activity
            builder.adPage = adPage
            builder.position = position
            builder.posId = posId
            builder.requestType = requestType
            builder.maxHeight = maxHeight
            return builder
        }
    }
}
