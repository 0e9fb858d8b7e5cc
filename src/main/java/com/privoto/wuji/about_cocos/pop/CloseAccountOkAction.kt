package com.privoto.wuji.about_cocos.pop

import android.view.View
import com.privoto.wuji.R
import com.privoto.wuji.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import callback.ActionListener

class CloseAccountOkAction(
    private val call: ActionListener?
) : (Popup, View, CompositeDisposable?) -> Unit {
    override fun invoke(p1: Popup, view: View, t: CompositeDisposable?) {
        view.findViewById<View>(R.id.ivClosePop).setOnClickListener {
            p1.dismiss()
        }
        view.findViewById<View>(R.id.tvOk1).setOnClickListener {
            p1.dismiss()
            call?.onAction()
        }
        view.findViewById<View?>(R.id.tvDoLater)?.setOnClickListener {
            p1.dismiss()
        }
        view.findViewById<View?>(R.id.ivClosePop)?.setOnClickListener {
            p1.dismiss()
        }
    }
}
