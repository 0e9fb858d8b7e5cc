/*
 * Base for ad renderers: subclasses fill a container from ad data and report clicks and shows
 * through the two optional listeners, which stay silent while null.
 */
package ad.view

import android.app.Activity
import android.view.ViewGroup
import com.coohua.adsdkgroup.model.CAdData
import callback.ActionListener

/**
 * 广告渲染器基类
 */
abstract class AdRenderer {
    var clickListener: ActionListener? = null
    var showListener: ActionListener? = null

    abstract fun render(adData: CAdData<Any>?, activity: Activity, container: ViewGroup)

    /**
     * 通知广告点击
     */
    protected fun notifyClick() {
        clickListener?.onAction()
    }

    /**
     * 通知广告展示
     */
    protected fun notifyShow() {
        showListener?.onAction()
    }
}
