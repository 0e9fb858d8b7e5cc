/*
 * Wires the close-account popup's buttons: the close icon and the later button only dismiss the
 * popup, while the OK button dismisses it and then runs the optional listener.
 */
package com.privoto.wuji.about_cocos.pop

import android.view.View
import com.privoto.wuji.R
import com.privoto.wuji.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import callback.ActionListener

class CloseAccountOkAction(
    private val call: ActionListener?
) : (Popup, View, CompositeDisposable?) -> Unit {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable?) {
        view.findViewById<View>(R.id.ivClosePop).setOnClickListener {
            popup.dismiss()
        }
        // The popup is dismissed before the callback runs; with a null listener this button only
        // dismisses.
        view.findViewById<View>(R.id.tvOk1).setOnClickListener {
            popup.dismiss()
            call?.onAction()
        }
        // The lookup allows null and the call is safe, so a layout without this view is skipped
        // instead of throwing.
        view.findViewById<View?>(R.id.tvDoLater)?.setOnClickListener {
            popup.dismiss()
        }
        view.findViewById<View?>(R.id.ivClosePop)?.setOnClickListener {
            popup.dismiss()
        }
    }
}
