/*
 * Inflates the content's own layoutRes into the delegate's stub and lets the content bind the
 * whole view. It skips setupViews, so there is no close button, ratio or padding handling.
 */
package popup.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.android.base.helper.ViewUtil
import com.privoto.wuji.R
import popup.PopupContent
import popup.PopupLauncher

class CustomPopupView(delegate: PopupLauncher) : BasePopupView(delegate) {

    private var inflatedView: View? = null

    override fun createView(inflater: LayoutInflater, group: ViewGroup?, content: PopupContent?): View {
        val rootView = super.createView(inflater, group, content)
        val contentFrame = ViewUtil.findView(rootView, R.id.popupContainer) as ViewStub
        // A null content throws here, before anything is inflated.
        contentFrame.layoutResource = content!!.layoutRes
        inflatedView = contentFrame.inflate()
        // Marking the view clickable keeps taps on it from reaching the background's close
        // listener.
        this.contentView?.isClickable = true
        content.bindView(this.contentView)
        return rootView
    }

    override val contentView: View?
        get() {
            return inflatedView
        }
}
