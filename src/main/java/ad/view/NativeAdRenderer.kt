/*
 * Binds a native ad into a container that already holds its views. Title, description and a fixed
 * app icon are set at once, the avatar image loads asynchronously, and the whole container is
 * registered as the click area. A show is reported only when the avatar bitmap arrives, so a
 * layout without the avatar view never reports a show. Clicks arrive through the ad's event
 * listener.
 */
package ad.view

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.base.view.radius.RadiusTextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.coohua.adsdkgroup.model.CAdData
import com.privoto.wuji.R
import app.location.BitmapLoader
import listener.AdEventListener

/**
 * 原生广告渲染器
 */
class NativeAdRenderer : AdRenderer() {

    /**
     * Glide target that sets the loaded bitmap and then fires the renderer's show notification.
     */
    private class ImageTarget(
        private val imageView: ImageView,
        private val renderer: NativeAdRenderer,
    ) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            imageView.setImageBitmap(resource)
            renderer.notifyShow()
        }
    }

    override fun render(adData: CAdData<Any>?, activity: Activity, container: ViewGroup) {
        if (adData == null || activity.isDestroyed) return

        container.visibility = View.VISIBLE

        val tvTitle = container.findViewById<TextView>(R.id.video_ad_title)
        val tvDescription = container.findViewById<TextView>(R.id.video_ad_description)
        val ivAvatar = container.findViewById<ImageView>(R.id.video_ad_avatar)
        val ivIcon = container.findViewById<ImageView>(R.id.video_ad_icon)
        // Declared non-null, so the layout must contain this view or rendering throws here.
        val btnAction: RadiusTextView = container.findViewById(R.id.action)

        tvDescription?.text = adData.desc ?: ""
        tvTitle?.text = adData.title ?: ""
        ivIcon?.setImageResource(R.drawable.app_icon)

        if (ivAvatar != null) {
            BitmapLoader.loadInto(activity, adData.imageUrl, ImageTarget(ivAvatar, this))
        }

        btnAction.visibility = View.VISIBLE

        // Only the container is clickable, and the same list is passed for both list arguments of
        // registerClickView.
        val clickViews = ArrayList<View>()
        clickViews.add(container)

        adData.setAdEventListener(object : AdEventListener {
            override fun onAdEvent() {}
            override fun onADStatusChanged() {}
            override fun onAdClick(view: View?) = notifyClick()
            override fun onAdShow() {}
            override fun onAdSkip() {}
            override fun onAdClose() {}
            override fun onRenderFail() {}
        })
        adData.registerClickView(activity, container, clickViews, clickViews)
    }
}
