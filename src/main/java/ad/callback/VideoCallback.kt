package ad.callback

/**
 * 视频广告播放完成回调
 */
interface VideoCallback {
    /**
     * 视频播放完成
     */
    abstract fun videoComplete(ecpm: Int, adId: Int, userId: String, hid: String)
}
