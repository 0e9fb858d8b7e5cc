// Stand-in for the ad SDK's loaded ad (com.coohua.adsdkgroup.model.CAdData): shows a plain placeholder
// view; a click on it reports a click, its close button a close.
package com.coohua.adsdkgroup.model

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import listener.AdEventListener
import listener.DislikeListener

open class CAdData<T>(private val adType: Int, private val renderType: Int, private val config: Config) {
    class Config(val adid: Int, val hid: String?)

    var title: String? = null
    var desc: String? = null
    var imageUrl: String? = null

    /** The placeholder while the ad is on screen. */
    var view: View? = null
        private set
    protected val handler = Handler(Looper.getMainLooper())
    private var eventListener: AdEventListener? = null
    private var dislikeListener: DislikeListener? = null

    fun getAdType() = adType
    fun getRenderType() = renderType
    fun getConfig() = config
    fun getAdEntity(): Any? = view

    fun setAdEventListener(listener: AdEventListener?) {
        eventListener = listener
    }

    fun setDislikeListener(listener: DislikeListener?) {
        dislikeListener = listener
    }

    fun renderTemplate(container: ViewGroup) = show(container, "×")

    /** Interstitial: the placeholder over the activity's content. */
    fun renderScreen(activity: Activity?) {
        val root = activity?.findViewById<ViewGroup>(android.R.id.content)
        if (root == null) eventListener?.onRenderFail() else show(root, "×")
    }

    fun registerClickView(activity: Activity?, container: ViewGroup, clickViews: List<View>, creativeViews: List<View>) {
        clickViews.forEach { v -> v.setOnClickListener { click(it) } }
    }

    fun destroy() {
        (view?.parent as? ViewGroup)?.removeView(view)
        view = null
    }

    protected open fun onShown() {
        eventListener?.onAdShow()
    }

    open fun click(v: View?) {
        eventListener?.onAdClick(v)
    }

    open fun close() {
        destroy()
        eventListener?.onAdClose()
    }

    protected fun show(parent: ViewGroup, closeLabel: String) {
        val box = FrameLayout(parent.context)
        box.addView(TextView(parent.context).apply { text = title; gravity = Gravity.CENTER })
        val closer = TextView(parent.context).apply { text = closeLabel; setOnClickListener { close() } }
        box.addView(closer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        box.setOnClickListener { click(it) }
        parent.addView(box, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        view = box
        handler.post { onShown() }
    }
}
