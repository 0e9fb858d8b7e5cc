// Stand-in for the ad SDK's second listener package (adlistener.*): load and reward-video callbacks.
package adlistener

import android.view.View

interface AdLoadListener<T> {
    fun onAdLoad(data: T?)
    fun onAdFail(string: String)
}

interface RewardAdListener {
    fun onAdShow()
    fun onAdClick(view: View?)
    fun onInstalled()
    fun onAdPause()
    fun onAdProgress(progress: Long, total: Long)
    fun onVideoComplete()
    fun onDownloadFinished()
    fun onAdStart()
    fun onAdClose()
    fun onReward()
}
