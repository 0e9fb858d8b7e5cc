/*
 * Builds the full-screen background layer of a popup and fades it in and out. The container field
 * is set once by createView; enterWithAnimation and exitWithAnimation both do nothing until then.
 * Taps on the background ask the content to close when it is cancelable. The decorating popup
 * views delegate to an instance of this class.
 */
package popup.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.android.base.helper.ViewUtil
import com.privoto.wuji.R
import popup.DismissCallback
import popup.PopupContent
import popup.PopupLauncher

class BackgroundPopupView : PopupLauncher {
    /**
     * Holds the inner view that gets the background colour and the fades; it stays null until
     * createView runs.
     */
    private var container: ViewGroup? = null

    override fun createView(inflater: LayoutInflater, group: ViewGroup?, content: PopupContent?): View {
        val backgroundView = inflater.inflate(R.layout.popup_whole_background, group, false)
        // The raw numeric id is looked up with a nullable cast, so a missing view leaves container
        // null instead of throwing.
        container = ViewUtil.findView(backgroundView, 2131363648) as ViewGroup?
        val resourceId = content?.colorRes
        if (null != resourceId) {
            container?.setBackgroundResource(resourceId)
        }
        // Subclasses of BasePopupView mark their content view clickable, so taps on the content
        // stop there and only taps on the surrounding background reach this listener.
        backgroundView.setOnClickListener { view -> this.onContainerClick(content, view) }
        return backgroundView
    }

    private fun onContainerClick(content: PopupContent?, view: View) {
        // A null content or a non-cancelable one ignores the tap.
        if (content?.isCancelable() == true)
            content.onCloseRequest()
    }

    override fun exitWithAnimation(context: Context?, animId: Int, animated: Boolean, callback: DismissCallback) {
        if (container != null) {
            // The fade_out resource is used whatever animId or animated say.
            val fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out)
            container!!.startAnimation(fadeOut)
            fadeOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    // A finished Animation without fillAfter shows the view again at full opacity,
                    // so hiding it here keeps it from flashing back before the dismiss callback
                    // runs.
                    container!!.visibility = View.GONE
                    callback.onDismiss()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
    }

    override fun enterWithAnimation(context: Context?, animId: Int, animated: Boolean) {
        if (container != null) {
            // An earlier exit left the container GONE, so it is shown again here before the popup
            // is reused.
            if (container!!.visibility == View.GONE) {
                container!!.visibility = View.VISIBLE
            }
            val fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in)
            container!!.startAnimation(fadeIn)
        }
    }
}
