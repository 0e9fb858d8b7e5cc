// Stand-in for the ad SDK's listener interfaces (listener.*): load, event, splash, reward and dislike callbacks.
package listener

import android.view.View

interface AdLoadListener<T> {
    fun onAdLoad(data: T)
    fun onAdFail(message: String)
}

interface AdEventListener {
    fun onAdEvent()
    fun onADStatusChanged()
    fun onAdClick(view: View?)
    fun onAdShow()
    fun onAdSkip()
    fun onAdClose()
    fun onRenderFail()
}

interface SplashAdListener {
    fun onAdClicked()
    fun onAdSkip()
    fun onAdTimeOver()
    fun onError(message: String)
    fun onAdShow()
}

interface DislikeListener {
    fun onCancel()
    fun onSelected(position: Int, message: String)
}

interface RewardAdListener {
    fun onVideoStart()
    fun onReward()
    fun onVideoPause()
    fun onVideoProgress(progress: Long, total: Long)
    fun onVideoComplete()
    fun onAdShow()
    fun onAdClick(view: View?)
    fun onAdClose()
    fun onDownloadFinished()
    fun onInstalled()
}
