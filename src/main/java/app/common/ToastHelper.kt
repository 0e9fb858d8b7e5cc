package app.common

import android.view.LayoutInflater
import android.widget.TextView
import com.android.base.application.BaseApp
import com.android.base.helper.ToastUtil
import com.privoto.wuji.R

object ToastHelper {
    val instance: ToastHelper get() = this

    fun showToast(message: String) {
        val oldInflate = LayoutInflater.from(BaseApp.instance()).inflate(R.layout.view_toast_toast_layout,
            null, false)
        val textView = oldInflate.findViewById<TextView>(R.id.toast_text)
        textView.text = message
        ToastUtil.show(oldInflate)
    }
}
