/*
 * Shows a toast with a custom layout.
 */
package app.common

import android.view.LayoutInflater
import android.widget.TextView
import com.android.base.application.BaseApp
import com.android.base.helper.ToastUtil
import com.privoto.wuji.R

object ToastHelper {
    /**
     * instance returns the object itself, giving Java callers a getter.
     */
    val instance: ToastHelper get() = this

    fun showToast(message: String) {
        // The view is inflated with no parent and not attached, and ToastUtil then displays it.
        val toastView = LayoutInflater.from(BaseApp.instance()).inflate(R.layout.view_toast_toast_layout,
            null, false)
        val textView = toastView.findViewById<TextView>(R.id.toast_text)
        textView.text = message
        ToastUtil.show(toastView)
    }
}
