/*
 * Handles the result of a master-info request. On success it passes the data, the code, the popup
 * and the listener to NDialog.callShowMasterInfo, or else shows a toast. The disposable is handed
 * up to BaseObserver.
 */
package com.privoto.wuji.about_cocos.pop

import android.app.Activity
import com.android.base.helper.ToastUtil
import com.privoto.wuji.remote.base.BaseObserver
import com.privoto.wuji.remote.model.VmMasterInfo
import com.privoto.wuji.views.dialogfragment.Popup
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable
import callback.ActionListener
import util.StringChecks

class MasterInfoCallback(
    private val activity: Activity,
    private val code: String,
    private val popup: Popup,
    private val listener: ActionListener?,
    disposable: CompositeDisposable?
) : BaseObserver<VmMasterInfo>(disposable) {
    override fun onSuccess(data: VmMasterInfo?) {
        // Data is usable if it is non-null and has a non-empty nickName or photoUrl; an empty
        // nickName with a photoUrl still shows the info.
        if (data != null && (!StringChecks.isEmpty(data.nickName) || !StringChecks.isEmpty(data.photoUrl))) {
            NDialog.callShowMasterInfo(activity,data, code, popup, listener)
        } else {
            ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }
}
