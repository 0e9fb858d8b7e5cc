/*
 * Records ad tracking events in an Analytics instance registered under instanceKey, and also sends
 * them to the server through ResponseLoader when an ad style and a position are present. init must
 * run first, because it registers the instance with the key, config id, position, channel, tag and
 * extra. report and sendBatchEvent then look the instance up by that same key. Each method catches
 * and prints its own exceptions, so a failed step never reaches the caller.
 */
package app.ads.boot

import analytics.Analytics
import analytics.AnalyticsConfig
import android.annotation.SuppressLint
import android.content.Context
import codec.StringDecoder
import com.privoto.wuji.application.App
import com.privoto.wuji.remote.base.DefaultObserver
import com.privoto.wuji.remote.loader.ResponseLoader

/**
 * 广告上报工具类
 */
object AdReporter {
    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    private var extraParam = ""
    private var instanceKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var configId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var reportTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var adPosition = ""
    val instance: AdReporter get() = this

    fun getAdPosition(): String {
        return adPosition
    }

    /**
     * 初始化上报
     */
    @SuppressLint("CheckResult")
    fun init(appContext: Context) {
        // A failure here is only printed. Later getInstance(instanceKey) lookups in report and
        // sendBatchEvent therefore rely on whatever state Analytics kept.
        try {
            Analytics.init(appContext, AnalyticsConfig.Builder(instanceKey, configId)
                .setPosition(adPosition)
                .setMode(1)
                .setChannel(App.configRemb().getChannel())
                .setTag(reportTag)
                .setExtra(extraParam).build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 发送事件
     */
    @JvmStatic
    fun report(trackId: String, adStyle: Int) {
        try {
            // Local tracking runs before the remote check, so trackId is tracked even when nothing
            // is sent to the server.
            Analytics.getInstance(instanceKey).track(trackId)
            // For example, report("x", 0), or any call made while adPosition is empty, stops here
            // after tracking.
            if (adStyle == 0 || adPosition.isEmpty()) {
                return
            }
            // The request is not awaited. Its outcome goes to DefaultObserver.
            ResponseLoader.reportAdEvent(adPosition, adStyle).subscribe(DefaultObserver())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works like report, but skips local tracking when no instance is registered and passes
     * eventType to the batch endpoint.
     */
    fun sendBatchEvent(trackId: String, adStyle: Int, eventType: Int) {
        try {
            if (Analytics.getInstance(instanceKey) != null) {
                Analytics.getInstance(instanceKey).track(trackId)
            }
            if (adStyle == 0 || adPosition.isEmpty()) {
                return
            }
            ResponseLoader.reportAdBatch(adPosition, adStyle, eventType).subscribe(DefaultObserver())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
