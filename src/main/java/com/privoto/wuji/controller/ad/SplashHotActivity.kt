/*
 * Shows a splash ad when the app comes back to the foreground. onInit loads the ad into
 * splash_container, starts a countdown that closes the screen once the configured timeout passes,
 * and logs a tracking event. The ad callbacks and the countdown share countDownTimer. A successful
 * load cancels the countdown, so the ad alone decides when the screen closes. A failed load, an ad
 * click, the ad finishing or the timeout each end the activity through finishSafely, and a stored
 * counter may be bumped on each load.
 */
package com.privoto.wuji.controller.ad

import analytics.EventTracker
import ad.callback.AdActionCallback
import ad.reward.SplashAdLoader
import app.ads.boot.AdSdkBootstrap
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.android.base.controller.BaseActivity
import com.android.base.helper.Pref
import com.privoto.wuji.R
import com.privoto.wuji.remote.model.VmConf
import codec.StringDecoder
import net.rentarex.AdIdConfig

/**
 * 热启动开屏
 */
class SplashHotActivity : BaseActivity() {
    private var splashContainer: FrameLayout? = null
    /**
     * Null whenever no countdown is running. startCountdown only creates a timer while this is
     * null, and both cancelCountdown and the timer's own onFinish set it back to null.
     */
    private var countDownTimer: SplashCountdown? = null

    override fun viewId(): Int {
        return R.id.splash_view
    }

    override fun layoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onInit() {
        super.onInit()
        splashContainer = findView(R.id.splash_container)
        loadSplashAd()
        startCountdown()
        EventTracker.trackMessage(adSlotId())

        val adImage = findViewById<ImageView>(R.id.ad_image)

        adjustImageMargin(adImage)

    }



    /**
     * 根据逻辑像素高度调整图片的顶部间距。
     * 如果屏幕高度小于667dp，则将间距设为16dp。
     */
    private fun adjustImageMargin(adImage: ImageView) {
        val screenHeightDp = pxToDp(screenHeightPx())
        // Example: a 1080 px tall screen at density 2.0 is 540 dp, which is below 667, so the top
        // margin becomes 16 dp = 32 px. Taller screens keep the margin from the layout.
        if (screenHeightDp < 667) {
            val layoutParams = adImage.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = dpToPx(16)
            adImage.layoutParams = layoutParams
        }
    }

    /**
     * 屏幕高度（像素）
     */
    private fun screenHeightPx(): Int {
        return resources.displayMetrics.heightPixels
    }

    /**
     * 将像素转换为逻辑像素（dp）
     */
    private fun pxToDp(px: Int): Int {
        // Dividing the Int by the Float density gives a Float that is rounded to the nearest Int;
        // for example, 1334 px at density 2.0 gives 667 dp.
        return Math.round(px / resources.displayMetrics.density)
    }

    /**
     * 将逻辑像素（dp）转换为像素
     */
    private fun dpToPx(dp: Int): Int {
        return Math.round(dp * resources.displayMetrics.density)
    }




    private fun adSlotId(): String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private fun startCountdown() {
        try {
            if (countDownTimer == null) {
                // The timeout is in milliseconds. The tick interval is 1000 ms, but onTick does
                // nothing, so only onFinish has any effect.
                val timeout: Long = VmConf.getInstance().splashAdTimeOut
                countDownTimer = SplashCountdown(timeout, 1000)
                countDownTimer!!.start()
            }
        } catch (e: Exception) {
            // Any exception here is printed and swallowed, leaving no timer, so the screen then
            // closes only through the ad callbacks.
            e.printStackTrace()
        }
    }

    private fun cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        countDownTimer = null
    }

    override fun onDestroy() {
        // The timer is cancelled first so that it cannot call finishSafely after the activity is
        // torn down.
        cancelCountdown()
        super.onDestroy()
    }

    private fun loadSplashAd() {

        AdSdkBootstrap.ensureInit()
        SplashAdLoader.create(
            this,
            adSlotId(),
            0,
            splashContainer,
            AdIdConfig.HOT_SPLASH_POS_ID,
            object : AdActionCallback {
                override fun onAdFinish() {
                    finishSafely()
                }
                override fun onAdClick() {
                    finishSafely()
                }
            }
        ).setSuccessCallback {
            // Once the ad loads, the timeout is stopped so the screen stays open until onAdFinish
            // or onAdClick.
            cancelCountdown()
        }.setFailCallback {
            finishSafely()
        }.load()

        // 添加热启动计数
        if (VmConf.getInstance().isSplashHotAddCount) {
            // The counter is read with a default of 0, so the first increment stores 1; apply
            // writes it asynchronously.
            val number = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
            Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), number + 1).apply()
        }
    }


    // 安全地结束Activity
    private fun finishSafely() {
        // 检查Activity状态，确保安全结束
        if (!isDestroyed) {
           // The isDestroyed check stops finish from running on an activity that is already
           // destroyed when more than one callback fires.
           finish()
        }
    }

    inner class SplashCountdown(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            finishSafely()
            // Clearing the field lets a later startCountdown create a new timer.
            countDownTimer = null
        }
    }
    companion object {
        @JvmStatic
        fun start(activity: Activity?) {
            // A null activity is ignored silently.
            if (activity != null) {
                val intent = Intent(activity, SplashHotActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }
}
