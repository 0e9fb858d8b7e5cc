// Stands in for the maker's base library (com.android.base, not served): toasts.
package com.android.base.helper

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.android.base.application.BaseApp

/** Shows a real [Toast] on the main thread. */
object ToastUtil {

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    private fun text(message: CharSequence?, duration: Int) {
        if (message.isNullOrEmpty()) return
        onMain { Toast.makeText(BaseApp.instance(), message, duration).show() }
    }

    @JvmStatic fun show(message: CharSequence?) = text(message, Toast.LENGTH_SHORT)

    @JvmStatic fun show(view: View) = onMain {
        val toast = Toast(BaseApp.instance())
        toast.view = view
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }

    @JvmStatic fun showLong(message: CharSequence?) = text(message, Toast.LENGTH_LONG)

    @JvmStatic fun showMessage(message: CharSequence?) = show(message)

    @JvmStatic fun showText(message: CharSequence?) = show(message)

    @JvmStatic fun showTip(message: CharSequence?) = show(message)

    @JvmStatic fun showToast(message: CharSequence?) = show(message)

    @JvmStatic fun showHint(message: CharSequence?) = show(message)
}
