/*
 * Lets the ad render its own template into the container and relays the SDK's click and show
 * events to the base listeners.
 */
package ad.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.android.base.helper.ViewUtil
import com.coohua.adsdkgroup.model.CAdData
import listener.AdEventListener

/**
 * 模板广告渲染器
 */
class TemplateAdRenderer : AdRenderer() {

    override fun render(adData: CAdData<Any>?, activity: Activity, container: ViewGroup) {
        if (adData == null || activity.isDestroyed) return

        ViewUtil.show(container)
        adData.renderTemplate(container)

        adData.setAdEventListener(object : AdEventListener {
            override fun onAdEvent() {}

            override fun onADStatusChanged() {}

            override fun onAdClick(view: View?) {
                notifyClick()
            }

            // Unlike the native renderer, a show is reported by the SDK's onAdShow rather than by
            // an image load.
            override fun onAdShow() {
                notifyShow()
            }

            override fun onAdSkip() {}

            override fun onAdClose() {}

            override fun onRenderFail() {}
        })
    }
}
