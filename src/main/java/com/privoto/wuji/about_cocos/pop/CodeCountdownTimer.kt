/*
 * Counts down 16 seconds in one-second ticks on an optional TextView, showing the formatted
 * remaining time on each tick, then a decoded label with the view enabled and selected again; a
 * null view gets no changes.
 */
package com.privoto.wuji.about_cocos.pop

import android.os.CountDownTimer
import android.widget.TextView
import com.android.base.helper.TimeUtil
import codec.StringDecoder

/**
 * 倒计时
 */
class CodeCountdownTimer(private val mTvBind: TextView?) : CountDownTimer(16000, 1000) {
    override fun onFinish() {
        if (mTvBind != null) {
            mTvBind.setText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            mTvBind.setSelected(true)
            mTvBind.setEnabled(true)
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        val formatTime = TimeUtil.formatCountdown(millisUntilFinished)
        if (mTvBind != null) {
            mTvBind.setText(formatTime)
        }
    }
}
