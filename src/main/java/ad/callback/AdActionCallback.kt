package ad.callback

/**
 * 广告结束与点击回调
 */
interface AdActionCallback {
    /** 广告结束 */
    fun onAdFinish()

    /** 广告点击 */
    fun onAdClick()
}
