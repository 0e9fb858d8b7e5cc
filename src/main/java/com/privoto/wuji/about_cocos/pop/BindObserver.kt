/*
 * Handles the reply to a bind request. On a successful reply it stores the returned amount in
 * preferences, closes both popups, shows a toast and then fires the optional listener; on any
 * other reply it only shows a toast. A failure goes to the base observer first, then shows the
 * exception's display message if there is one.
 */
package com.privoto.wuji.about_cocos.pop

import codec.StringDecoder
import com.android.base.helper.Pref
import com.android.base.helper.ToastUtil
import com.android.base.net.exception.ApiException
import com.privoto.wuji.remote.base.BaseObserver
import com.privoto.wuji.remote.model.VmBindMaster
import com.privoto.wuji.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import callback.ActionListener

class BindObserver(
    private val popup: Popup,
    private val otherPopup: Popup,
    private val listener: ActionListener?,
    disposable: CompositeDisposable
) :
    BaseObserver<VmBindMaster>(disposable) {

    override fun onSuccess(respData: VmBindMaster?) {
        // A null reply counts the same as an unsuccessful one.
        if (respData != null && respData.isSuccess) {
            Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), respData.amount).apply()
            popup.dismiss()
            otherPopup.dismiss()
            ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            listener?.onAction()
        } else {
            ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    override fun onFailure(e: ApiException) {
        super.onFailure(e)
        if (e.displayMessage != null) {
            ToastUtil.show(e.displayMessage)
        }
    }
}
