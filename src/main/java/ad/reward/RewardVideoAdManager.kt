/*
 * Loads and plays one rewarded video ad per request, covering the wait with a loading dialog, a
 * load timeout and a minimum gap between rewarded views. A caller builds an instance with create,
 * attaches optional callbacks through the chained setters, then calls show or showWithCallback;
 * these check availability and the cooldown before loadAd starts the SDK request and posts the
 * timeout on a main-thread handler. The adLoaded and timedOut flags decide which of load success,
 * load failure or timeout wins, so a late ad is not played after the timeout fired. During
 * playback the reward listener records whether a reward was granted, and closing the ad then
 * either reports completion and starts the cooldown or only hands back the eCPM. lastShowTime
 * lives in the companion object, so the cooldown is shared by all instances in the process.
 */
package ad.reward

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import ad.callback.VideoCallback
import app.ads.boot.AdReporter
import app.common.ToastHelper
import com.android.base.helper.ToastUtil
import com.android.base.helper.LogUtil
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.video.CAdVideoData
import com.heytap.msp.mobad.api.R
import com.privoto.wuji.remote.base.DefaultObserver
import com.privoto.wuji.remote.loader.ResponseLoader
import com.privoto.wuji.remote.model.VmConf
import adsdk.AppContextProvider
import codec.StringDecoder
import adlistener.AdLoadListener
import adlistener.RewardAdListener
import callback.ActionListener
import callback.ResultCallback
import java.lang.ref.WeakReference

class RewardVideoAdManager {

    private var reportCallback: VideoCallback? = null
    private var adPage: String? = null
    private var loadingDialog: AlertDialog? = null
    /**
     * Held weakly so the manager does not keep a finished activity alive; once it is collected the
     * activity getter yields null, and that null is what loadVideo and showAd receive.
     */
    private var activityRef: WeakReference<Activity>? = null
    private val activity: Activity? get() = activityRef?.get()
    private var requestPosId = 0
    private var failCallback: ResultCallback<String>? = null
    private var ecpmCallback: ResultCallback<Int>? = null
    private var position = 0
    private var successCallback: ResultCallback<CAdVideoData<*>>? = null
    private var limitCallback: ActionListener? = null
    private var showCallback: ActionListener? = null

    companion object {
        /**
         * Zero means no rewarded ad has been closed yet in this process, which turns off the
         * cooldown check; it is set only by recordShowTime after a rewarded close.
         */
        private var lastShowTime = 0L
        fun recordShowTime(time: Long) {
            lastShowTime = time
        }

        fun create(
            activity: Activity, adPage: String?, position: Int,
            callback: VideoCallback?, requestPosId: Int,
        ): RewardVideoAdManager {
            val manager = RewardVideoAdManager()
            manager.setActivity(activity)
            manager.adPage = adPage
            manager.position = position
            manager.reportCallback = callback
            manager.requestPosId = requestPosId
            return manager
        }
    }

    fun setActivity(activity: Activity?) {
        activityRef = activity?.let { WeakReference(it) }
    }

    fun setEcpmCallback(callback: ResultCallback<Int>?): RewardVideoAdManager {
        ecpmCallback = callback
        return this
    }

    fun setLimitCallback(callback: ActionListener?): RewardVideoAdManager {
        limitCallback = callback
        return this
    }

    fun setShowCallback(callback: ActionListener?): RewardVideoAdManager {
        showCallback = callback
        return this
    }

    fun setFailCallback(callback: ResultCallback<String>?): RewardVideoAdManager {
        failCallback = callback
        return this
    }

    /**
     * Bound to the main looper so timeoutRunnable runs on the UI thread, where the dialog can be
     * dismissed.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    fun getHandler(): Handler = handler

    /**
     * Set true by both load callbacks, so a timeout that still runs afterwards does nothing.
     */
    private var adLoaded: Boolean = false

    /**
     * Set by the timeout; a later onAdLoad checks it and skips playing the ad.
     */
    private var timedOut: Boolean = false

    // Gives up on the ad when it has not loaded within the configured timeout
    private val timeoutRunnable: Runnable = Runnable {
        LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (!isAdLoaded()) {
            setTimedOut(true)
            dismissLoadingDialog()
            // A timeout is reported through limitCallback, the same listener used when the
            // cooldown refuses a request.
            getLimitCallback()?.onAction()
        }
    }

    fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog!!.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Cleared even when dismiss throws, so later calls never retry the same dialog.
        loadingDialog = null
    }

    /**
     * Reset for each played ad in showVideoAd and set only by onReward; onAdClose reads it to
     * choose what to report.
     */
    private var rewarded: Boolean = false

    private fun reportAdShow(hid: String) {
        runCatching {
            // Errors are swallowed by runCatching so reporting never disturbs playback; event code
            // 5 here, 6 in reportAdClick.
            ResponseLoader.reportAdEvent(AdReporter.instance.getAdPosition(), 4, Pair(hid, 5)).subscribe(
                DefaultObserver()
            )
        }
    }

    private fun loadAd(group: ViewGroup?): RewardVideoAdManager {
        // Cancels a timeout left by an earlier request on this instance and resets both flags, so
        // it cannot cancel or block this request.
        handler.removeCallbacks(timeoutRunnable)
        setAdLoaded(false)
        setTimedOut(false)
        activity?.let { showLoadingDialog(it) }

        SdkAdLoader.loadVideo(
            activity, BaseAdRequestConfig.Builder().setRequestPosId(requestPosId).setGoldPostion(false)
                .setAdPage(adPage).setPosition(position).build(),
            object : AdLoadListener<CAdVideoData<*>> {
                override fun onAdLoad(data: CAdVideoData<*>?) {
                    setAdLoaded(true)
                    getHandler().removeCallbacks(getTimeoutRunnable())

                    // On either thread the ad is played only if the timeout has not already fired.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        if (!isTimedOut()) {
                            showVideoAd(data)
                        }
                    } else {
                        if (!isTimedOut()) {
                            showVideoAd(data)
                        }
                    }
                }

                override fun onAdFail(string: String) {
                    // Marked loaded on failure as well, so a timeout that slips past
                    // removeCallbacks does not also fire limitCallback.
                    setAdLoaded(true)
                    getHandler().removeCallbacks(getTimeoutRunnable())
                    dismissLoadingDialog()
                    failCallback?.back(string)
                }
            }
        )

        LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + VmConf.loadConfig().adTimeout)
        // adTimeout is in seconds: a value of 8 posts the runnable 8000 ms later. Were a load
        // callback to fire synchronously inside loadVideo, this post would come after it and the
        // runnable would find adLoaded true.
        handler.postDelayed(timeoutRunnable, VmConf.loadConfig().adTimeout * 1000L)
        return this
    }

    fun setTimedOut(value: Boolean) {
        timedOut = value
    }

    fun setAdLoaded(value: Boolean) {
        adLoaded = value
    }

    fun getLimitCallback() = limitCallback

    fun getTimeoutRunnable(): Runnable = timeoutRunnable

    fun isTimedOut(): Boolean = timedOut


    fun isAdLoaded() = adLoaded


    fun showVideoAd(video: CAdVideoData<*>?) {
        LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        dismissLoadingDialog()
        // A null ad counts as a failure; the dialog is already gone at this point.
        if (video == null) {
            failCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return
        }
        rewarded = false
        successCallback?.back(video)
        LogUtil.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Render type 1 is played and type 2 reported as a failure; any other value does nothing
        // further.
        if (video.getRenderType() == 1) {
            video.showAd(activity)
            video.setRewardAdListener(object : RewardAdListener {
                override fun onAdShow() {
                    reportAdShow(video.getConfig().hid ?: "")
                    showCallback?.onAction()
                }

                override fun onAdClick(view: View?) {
                }

                override fun onInstalled() {
                }

                override fun onAdPause() {
                }

                override fun onAdProgress(progress: Long, total: Long) {
                }

                override fun onVideoComplete() {
                }

                override fun onDownloadFinished() {
                }

                override fun onAdStart() {
                }


                override fun onAdClose() {
                    // A rewarded close reports completion with the eCPM cut to Int, starts the
                    // cooldown and sends event 6; an unrewarded close only returns the eCPM
                    // through ecpmCallback.
                    if (rewarded) {
                        reportCallback?.videoComplete(
                            video.getECPM().toInt(),
                            video.getConfig().adid,
                            AppContextProvider.getInstance().getUserId(),
                            video.getConfig().hid ?: ""
                        )
                        // Because the cooldown starts only here, unrewarded or failed ads never
                        // block the next show.
                        recordShowTime(System.currentTimeMillis())
                        reportAdClick(video.getConfig().hid ?: "")
                    } else {
                        ecpmCallback?.back(video.getECPM().toInt())
                    }
                }

                override fun onReward() {
                    rewarded = true
                }

            })
        } else if (video.getRenderType() == 2) {
            failCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    fun showLoadingDialog(activity: Activity) {
        dismissLoadingDialog()
        val dialog = AlertDialog.Builder(activity).create()
        try {
            // A default ColorDrawable is transparent, so only the loading layout stays visible.
            dialog.window?.setBackgroundDrawable(ColorDrawable())
            dialog.setCancelable(false)
            dialog.show()
            // Set after show(), once the dialog has built its own content, so this layout replaces
            // it.
            dialog.setContentView(R.layout.loading_alert)
            dialog.setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Stored even when show failed, so dismissLoadingDialog can still release it.
        loadingDialog = dialog
    }

    private fun reportAdClick(hid: String) {
        runCatching {
            ResponseLoader.reportAdEvent(AdReporter.instance.getAdPosition(), 4, Pair(hid, 6)).subscribe(
                DefaultObserver()
            )
        }
    }

    /**
     * Returns true after reporting through failCallback when the app context is unavailable;
     * callers then stop before any loading.
     */
    private fun isUnavailable(): Boolean {
        if (!AppContextProvider.getInstance().isAvailable()) {
            failCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return true
        }
        return false
    }

    fun show(s: String?): RewardVideoAdManager {
        if (isUnavailable())
            return this
        val time = System.currentTimeMillis()
        val distance = time - lastShowTime
        // Refuses a new ad while the minimum interval since the last reward has not passed
        if (lastShowTime != 0L) {
            // With scanVideoLimit 30 and the last reward 12.9 s ago, distance 12900 ≤ 30000, and
            // integer division gives 12, so the toast shows 30 − 12 = 18; at exactly 30000 ms the
            // request is still refused.
            if (distance <= VmConf.loadConfig().scanVideoLimit * 1000) {
                ToastUtil.show(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (VmConf.loadConfig().scanVideoLimit - distance / 1000)
                            + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                limitCallback?.onAction()
                return this
            }
        }
        // The s argument is not used by show, and loadAd ignores its group argument.
        return loadAd(null)
    }

    /**
     * 展示广告
     */
    fun showWithCallback(s: String?, callback: ActionListener?): RewardVideoAdManager {
        if (isUnavailable())
            return this
        val time = System.currentTimeMillis()
        val distance = time - lastShowTime
        if (lastShowTime != 0L) {
            if (distance <= VmConf.loadConfig().scanVideoLimit * 1000) {
                ToastUtil.show(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (VmConf.loadConfig().scanVideoLimit - distance / 1000)
                            + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                limitCallback?.onAction()
                return this
            }
        }
        // Unlike show, the given text is shown as a toast first and callback runs before the ad
        // has loaded, whatever the outcome.
        s?.let {
            ToastHelper.instance.showToast(it)
        }
        callback?.onAction()
        return loadAd(null)
    }
}
