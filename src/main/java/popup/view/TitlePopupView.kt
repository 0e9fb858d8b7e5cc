/*
 * Decorates a delegate with the popup_title_top layout, applies the shared setup, then fills in
 * the title. Unlike the other title views, it never hides the title view.
 */
package popup.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.android.base.helper.ViewUtil
import com.kwad.sdk.R
import popup.PopupContent
import popup.PopupLauncher
import util.StringChecks

class TitlePopupView(delegate: PopupLauncher) : BasePopupView(delegate) {
    private var inflatedView: View? = null

    override fun createView(inflater: LayoutInflater, group: ViewGroup?, content: PopupContent?): View {
        val rootView = super.createView(inflater, group, content)
        val contentFrame = ViewUtil.findView(rootView, R.id.popupContainer) as ViewStub
        // This layout is expected to carry the title and triangle views that bindTitle looks up.
        contentFrame.layoutResource = R.layout.popup_title_top
        inflatedView = contentFrame.inflate()
        contentView?.isClickable = true
        setupViews(content, contentView)
        //标题设置
        bindTitle(content)
        return rootView
    }

    /**
     * A non-empty config.title is set as the text and the triangle is shown. Otherwise only the
     * triangle is hidden, and the title view keeps whatever the layout gave it.
     */
    private fun bindTitle(content: PopupContent?) {
        val mPopTitle = ViewUtil.findView(contentView, R.id.title) as TextView?
        val mPopTriangle = ViewUtil.findView(contentView, R.id.iv_pop_triangle) as ImageView?
        if (mPopTitle != null) {
            val config = content!!.config
            if (config != null && StringChecks.isNotEmpty(config.title)) {
                mPopTitle.text = config.title
                mPopTriangle?.visibility = View.VISIBLE
            } else {
                mPopTriangle?.visibility = View.GONE
            }
        }
    }

    /**
     * This is null before createView, so animated enter and exit then act through the delegate
     * alone.
     */
    override val contentView: View?
        get() {
            return inflatedView
        }
}
