/*
 * Requests and shows a full-screen rewarded video, with a cooldown shared by every instance
 * through the companion's lastShowTime. show returns early when the config flag is on. Inside the
 * cooldown window it shows the remaining seconds and fires the dismiss callback; otherwise it
 * shows the optional tips and starts a request. Each request gets a fresh VideoAdListener. That
 * listener shows render-type-1 videos and treats type 2 as a failure. Its nested
 * RewardVideoListener records onReward and, on close, reports completion, restarts the cooldown
 * and sends a batch event, but only if a reward happened.
 */
package ad.reward

import android.app.Activity
import android.view.View
import app.ads.boot.AdReporter
import ad.callback.VideoCallback
import com.android.base.helper.LogUtil
import com.android.base.helper.ToastUtil
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.video.CAdVideoData
import com.privoto.wuji.remote.model.VmConf
import adsdk.AppContextProvider
import codec.StringDecoder
import listener.AdLoadListener
import listener.RewardAdListener
import callback.ActionListener
import callback.ResultCallback
import util.StringChecks
import app.location.ConfigFlags

class VideoAdLoader {
    private var activity: Activity? = null
    private var adPage: String? = null
    private var position = 0
    private var completeListener: VideoCallback? = null
    private var requestPosId = 0
    private var dismissCallback: ActionListener? = null
    private var failCallback: ResultCallback<String>? = null
    private var loadCallback: ResultCallback<CAdVideoData<*>>? = null
    fun setFailCallback(failCallback: ResultCallback<String>?): VideoAdLoader {
        this.failCallback = failCallback
        return this
    }

    fun getActivity(): Activity? {
        return activity
    }

    /*
    * 展示视频
    * */
    fun show(tips: String?): VideoAdLoader {
        // The flag is read on every call, so turning it on blocks later shows without recreating
        // the loader.
        if (isDisableAd) {
            return this
        }
        // The interval is in milliseconds and the limit in seconds, hence the factor of 1000.
        // Example: limit 30, last show 12.7 s ago gives interval 12700 ≤ 30000, so this call is
        // blocked and 30 − 12700/1000 = 30 − 12 = 18 seconds are shown.
        val interval = System.currentTimeMillis() - lastShowTime
        val videoLimit = VmConf.getInstance().scanVideoLimit
        // 距上次展示未超过间隔时只提示剩余秒数
        if (lastShowTime != 0L && interval <= videoLimit * 1000) {
            ToastUtil.show(StringDecoder.decode(byteArrayOf(-94, 0, -125, 0, -104, 0, -101, 0, -111, 0, -105, 0, -110, 0, 94, 0, -109, 0, -102, 0, -101, 0, -105, 0, 70, 0, -94, 0, -128, 0, 125, 0, -95, 0, -98, 0, -102, 0, -107, 0, 40, 0), byteArrayOf(-7, -12, -41, -1)) + (videoLimit - interval / 1000) + StringDecoder.decode(byteArrayOf(11, 0, 23, 0, 80, 0, 5, 0, -36, 40, 51, 75, -63, 75), byteArrayOf(68, 120, 8, 58)))
            // The dismiss callback lets the caller know that no video will play on this call.
            dismissCallback?.onAction()
            return this
        }
        // Tips are shown only when non-empty; requestVideoAd runs either way.
        if (StringChecks.isNotEmpty(tips)) {
            ToastUtil.show(tips)
        }
        return requestVideoAd()
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun setDismissCallback(dismissCallback: ActionListener?): VideoAdLoader {
        this.dismissCallback = dismissCallback
        return this
    }

    private val isDisableAd: Boolean
        get() = ConfigFlags.isConfigEnabled()

    private fun requestVideoAd(): VideoAdLoader {
        // Unlike the banner and image requests, no size or parent view is set, because the video
        // is shown full screen.
        val config: BaseAdRequestConfig = BaseAdRequestConfig.Builder().setRequestPosId(requestPosId).setGoldPostion(false).setAdPage(adPage).setPosition(position).build()
        LogUtil.log(StringDecoder.decode(byteArrayOf(66, 0, 65, 0, 112, 0, -72, 0, -101, 0, -119, 0, 40, 20, -70, -49), byteArrayOf(35, 36, -29, -90)))
        // A new listener per request means the rewarded flag starts false for every video.
        SdkAdLoader.loadFullScreenVideo(activity, config, VideoAdListener())
        return this
    }

    private inner class VideoAdListener : AdLoadListener<CAdVideoData<*>?> {
        /**
         * Set only by onReward and read on close, this decides whether the view counts as
         * completed.
         */
        private var rewarded = false
        override fun onAdLoad(videoData: CAdVideoData<*>?) {
            // A null result goes to the failure callback with a fixed message, and the load
            // callback is not called.
            if (null == videoData) {
                failCallback?.back(StringDecoder.decode(byteArrayOf(-37, 0, -41, 0, -36, 0, 49, 0, -44, 0, -36, 0, -38, 0, -104, 5, -37, -22, 19, -21), byteArrayOf(-6, -78, -74, -127)))
                return
            }
            // The load callback runs before the render type is checked, so a type 2 video triggers
            // both the load and the failure callbacks.
            loadCallback?.back(videoData)
            LogUtil.log(StringDecoder.decode(byteArrayOf(28, 0, -3, 0, -127, 0, -76, 0, -71, 0, 109, 0, 5, 0, -7, 0, -81, -25, 65, -1), byteArrayOf(56, -117, 111, 22)))
            // Render types other than 1 and 2 get no failure report and are not shown.
            if (videoData.getRenderType() == 1) {
                videoData.showAd(activity)
                // The reward listener receives this VideoAdListener so that it can set the
                // rewarded flag in the shared listener.
                videoData.setRewardAdListener(RewardVideoListener(this@VideoAdLoader, videoData, this))
            } else if (videoData.getRenderType() == 2) {
                failCallback?.back(StringDecoder.decode(byteArrayOf(64, 0, 36, 0, 119, 0, 49, 19, 58, -17, 13, -21), byteArrayOf(42, 48, 88, 100)))
            }
        }

        override fun onAdFail(s: String) {
            LogUtil.log(StringDecoder.decode(byteArrayOf(-52, 0, -75, 0, 36, 0, -38, 33, 115, -54, -85, 2), byteArrayOf(-67, -36, 17, 107)) + s)
            failCallback?.back(s)
        }

        internal inner class RewardVideoListener(private val loader: VideoAdLoader, private val vad: CAdVideoData<*>, private val listener: VideoAdListener) : RewardAdListener {
            override fun onVideoStart() {}
            override fun onReward() {
                listener.rewarded = true
            }

            override fun onVideoPause() {}
            override fun onVideoProgress(progress: Long, total: Long) {}
            override fun onVideoComplete() {}
            override fun onAdShow() {
                // Reports the show as a batch event; close sends the same event name with 6
                // instead of 5.
                AdReporter.sendBatchEvent(StringDecoder.decode(byteArrayOf(-52, 0, 111, 0, -80, 0, 11, 0, -22, 35, 71, 84, -42, 77), byteArrayOf(-67, 0, 30, 0, -73, 0, 107, 0, -112, 19, 106, 33, -110, 41)), 4, 5)
            }

            override fun onAdClick(view: View?) {}
            override fun onAdClose() {
                // Closing without a reward, or with no completeListener, reports nothing, sends no
                // event and leaves the cooldown unchanged. The eCPM is converted to an Int with
                // toInt before it is passed on.
                if (listener.rewarded && null != loader.completeListener) {
                    loader.completeListener?.videoComplete(vad.getECPM().toInt(), 0,
                            AppContextProvider.getInstance().getIdentifier(),
                            "")
                    // The cooldown starts at the close of a rewarded view, after completeListener
                    // has run, and applies to all loaders.
                    lastShowTime = System.currentTimeMillis()
                    AdReporter.sendBatchEvent(StringDecoder.decode(byteArrayOf(-52, 0, 111, 0, -80, 0, 11, 0, -22, 35, 71, 84, -42, 77), byteArrayOf(-67, 0, 30, 0, -73, 0, 107, 0, -112, 19, 106, 33, -110, 41)), 4, 6)
                }
            }

            override fun onDownloadFinished() {}
            override fun onInstalled() {}
        }
    }

    companion object VideoAdLoaderFactory {
        /**
         * Kept in the companion, so one value is shared by all instances in the process; 0 means
         * no show has been recorded.
         */
        private var lastShowTime: Long = 0
        fun create(act: Activity, adPage: String?, position: Int, listener: VideoCallback?, requestPosId: Int): VideoAdLoader {
            val videoAdLoader = VideoAdLoader()
            videoAdLoader.activity = act
            videoAdLoader.adPage = adPage
            videoAdLoader.position = position
            videoAdLoader.completeListener = listener
            videoAdLoader.requestPosId = requestPosId
            return videoAdLoader
        }

        /**
         * Lets other code set when the cooldown starts; passing 0 makes the next show skip the
         * cooldown check.
         */
        fun saveShowTime(currentTimeMillis: Long) {
            lastShowTime = currentTimeMillis
        }
    }
}
