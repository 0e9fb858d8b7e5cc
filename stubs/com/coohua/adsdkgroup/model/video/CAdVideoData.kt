// Stand-in for the ad SDK's video ad (com.coohua.adsdkgroup.model.video.CAdVideoData): a placeholder over
// the screen that "plays" PLAY_MS, then completes and rewards; its close button closes it.
package com.coohua.adsdkgroup.model.video

import android.app.Activity
import android.view.View
import com.coohua.adsdkgroup.model.CAdData

class CAdVideoData<T>(config: Config, private val ecpm: Double) : CAdData<T>(TYPE, 1, config) {
    private var listener: listener.RewardAdListener? = null
    private var listener2: adlistener.RewardAdListener? = null
    private val complete = Runnable {
        listener?.onVideoComplete()
        listener?.onReward()
        listener2?.onVideoComplete()
        listener2?.onReward()
    }

    fun getECPM() = ecpm

    fun setRewardAdListener(l: listener.RewardAdListener?) {
        listener = l
    }

    fun setRewardAdListener(l: adlistener.RewardAdListener?) {
        listener2 = l
    }

    fun showAd(activity: Activity?) {
        renderScreen(activity)
        if (view != null) handler.postDelayed(complete, PLAY_MS)
    }

    override fun onShown() {
        listener?.onAdShow()
        listener?.onVideoStart()
        listener2?.onAdShow()
        listener2?.onAdStart()
    }

    override fun click(v: View?) {
        listener?.onAdClick(v)
        listener2?.onAdClick(v)
    }

    override fun close() {
        handler.removeCallbacks(complete)
        destroy()
        listener?.onAdClose()
        listener2?.onAdClose()
    }

    companion object {
        const val TYPE = 1004
        const val PLAY_MS = 15000L
    }
}
