// Stand-in for the ad SDK's video ad (com.coohua.adsdkgroup.model.video.CAdVideoData): a placeholder over
// the screen that "plays" PLAY_MS, then completes and rewards; its close button closes it.
package com.coohua.adsdkgroup.model.video

import android.app.Activity
import android.view.View
import com.coohua.adsdkgroup.model.CAdData

class CAdVideoData<T>(config: Config, private val ecpm: Double) : CAdData<T>(TYPE, 1, config) {
    private var listener: listener.RewardAdListener? = null
    private var adListener: adlistener.RewardAdListener? = null
    private val complete = Runnable {
        listener?.onVideoComplete()
        listener?.onReward()
        adListener?.onVideoComplete()
        adListener?.onReward()
    }

    fun getECPM() = ecpm

    fun setRewardAdListener(listener: listener.RewardAdListener?) {
        this.listener = listener
    }

    fun setRewardAdListener(listener: adlistener.RewardAdListener?) {
        adListener = listener
    }

    fun showAd(activity: Activity?) {
        renderScreen(activity)
        if (view != null) handler.postDelayed(complete, PLAY_MS)
    }

    override fun onShown() {
        listener?.onAdShow()
        listener?.onVideoStart()
        adListener?.onAdShow()
        adListener?.onAdStart()
    }

    override fun click(v: View?) {
        listener?.onAdClick(v)
        adListener?.onAdClick(v)
    }

    override fun close() {
        handler.removeCallbacks(complete)
        destroy()
        listener?.onAdClose()
        adListener?.onAdClose()
    }

    companion object {
        const val TYPE = 1004
        const val PLAY_MS = 15000L
    }
}
