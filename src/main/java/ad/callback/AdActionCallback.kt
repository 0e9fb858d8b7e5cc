package ad.callback

/**
 * 广告展示与点击回调
 */
abstract class AdActionCallback {
    /** 广告展示 */
    abstract fun onShow()

    /** 广告点击 */
    abstract fun onClick()
}
