// Stand-in for the ad SDK's splash ad (com.coohua.adsdkgroup.model.splash.CAdSplashData): a placeholder
// in the container with a skip button; it times over after SHOW_MS.
package com.coohua.adsdkgroup.model.splash

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.coohua.adsdkgroup.model.CAdData
import listener.SplashAdListener

class CAdSplashData<T>(config: Config) : CAdData<T>(TYPE, 1, config) {
    private var listener: SplashAdListener? = null
    private val timeOver = Runnable {
        destroy()
        listener?.onAdTimeOver()
    }

    fun setSplashAdListener(listener: SplashAdListener?) {
        this.listener = listener
    }

    fun renderSplash(activity: Activity?, container: ViewGroup?) {
        if (activity == null || container == null) {
            listener?.onError("no container")
            return
        }
        show(container, "Skip")
        handler.postDelayed(timeOver, SHOW_MS)
    }

    override fun onShown() {
        listener?.onAdShow()
    }

    override fun click(v: View?) {
        listener?.onAdClicked()
    }

    override fun close() {
        handler.removeCallbacks(timeOver)
        destroy()
        listener?.onAdSkip()
    }

    companion object {
        const val TYPE = 1001
        const val SHOW_MS = 5000L
    }
}
