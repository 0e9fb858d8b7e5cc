/*
 * Wraps another PopupLauncher, the delegate, which builds the root view and runs its own enter and
 * exit. Subclasses inflate their content into that root and expose it as contentView. When
 * animated, enter runs the delegate first and then animates the content. Exit animates the content
 * out first and then hands off to the delegate, which is expected to deliver the DismissCallback.
 * setupViews applies the shared PopupContent config: binding, the close button, the aspect ratio
 * and padding.
 */
package popup.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.base.helper.ViewUtil
import com.privoto.wuji.R
import popup.DismissCallback
import popup.PopupContent
import popup.PopupLauncher
import util.StringChecks

/**
 * Subclasses look up a ViewStub with id popupContainer in the root that this delegate returns.
 */
abstract class BasePopupView(val delegate: PopupLauncher) : PopupLauncher//弹出布局委托方

{

    // This throws on a null content; otherwise it asks the content to close.
    private fun dismissOnClick(content: PopupContent?, view: View) = content!!.onCloseRequest()

    override fun createView(inflater: LayoutInflater, group: ViewGroup?, content: PopupContent?): View {
        return delegate.createView(inflater, group, content)
    }

    override fun exitWithAnimation(context: Context?, animId: Int, animated: Boolean, callback: DismissCallback) {
        // With no animation or no content view, the exit goes straight to the delegate, so its own
        // exit and the callback still run.
        if (!animated || contentView == null) {
            delegate.exitWithAnimation(context, animId, animated, callback)
        } else {
            val exitAnimation = AnimationUtils.loadAnimation(context, animId)
            contentView!!.startAnimation(exitAnimation)
            exitAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    contentView!!.visibility = View.GONE
                    // The delegate's exit starts only after the content has finished animating, so
                    // the two exits run one after the other.
                    delegate.exitWithAnimation(context, animId, animated, callback)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
    }

    override fun enterWithAnimation(context: Context?, animId: Int, animated: Boolean) {
        // The delegate's enter always runs first; the content is animated only when animated is
        // true and a content view exists.
        delegate.enterWithAnimation(context, animId, animated)
        if (animated && contentView != null) {
            // This undoes the GONE left by an earlier animated exit.
            contentView!!.visibility = View.VISIBLE
            val enterAnimation = AnimationUtils.loadAnimation(context, animId)
            contentView!!.startAnimation(enterAnimation)
        }
    }

    //子类的特色显示
    protected abstract val contentView: View?

    protected fun setupViews(content: PopupContent?, view: View?) {
        // If findView yields null here, the non-null cast throws, so every layout passed in needs
        // a popLayout view.
        val contentLayout = ViewUtil.findView(view, R.id.popLayout) as ConstraintLayout
        bindContent(content, contentLayout)
        //关闭按钮
        val mPopClose = ViewUtil.findView(view, R.id.iv_pop_close) as ImageView?
        mPopClose?.setOnClickListener { view -> this.dismissOnClick(content, view) }
        // This fails on a null content, although bindContent has already dereferenced it.
        val config = content!!.config
        if (config != null) {
            if (StringChecks.isNotEmpty(config.ratio)) {
                // Posted so the layout has been measured, because width is 0 before the first
                // layout pass.
                contentLayout.post {
                    try {
                        val layoutParams = contentLayout.layoutParams
                        val ratioArr = config.ratio?.split(":")?.toTypedArray()
                        // The ratio is read as width:height. For "16:9" and a width of 1080, the
                        // height is 1080*9/16 = 607 after integer division. A non-numeric part is
                        // caught and leaves the height unchanged.
                        layoutParams.height = contentLayout.width * Integer.parseInt(ratioArr!![1]) / Integer.parseInt(ratioArr[0])
                        contentLayout.requestLayout()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
            }
            // The close button follows config.isCancelable.
            mPopClose?.visibility = if (config.isCancelable) View.VISIBLE else View.GONE
            val dimensions = config.dimensions
            if (dimensions != null) {
                // The dimensions are read in dp as left, top, right, bottom, matching the order of
                // setPadding.
                contentLayout.setPadding(
                        ViewUtil.dp2px(dimensions[0]),
                        ViewUtil.dp2px(dimensions[1]),
                        ViewUtil.dp2px(dimensions[2]), ViewUtil.dp2px(dimensions[3]))
            }
        }
    }

    protected fun bindContent(content: PopupContent?, container: ViewGroup) {
        // Inflates the content's own layoutRes into the given container and passes the result to
        // the content's bindView.
        content!!.bindView(ViewUtil.inflate(content.layoutRes, container))
    }
}
