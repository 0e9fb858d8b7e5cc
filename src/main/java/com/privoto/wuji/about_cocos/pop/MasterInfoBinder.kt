/*
 * Binds a master's nickname and photo into a confirmation popup and wires its two buttons. invoke
 * looks up the views, fills them, hides the type label and loads the avatar. Cancel closes only
 * this popup. Confirm passes the outer popup, this popup, the code, the listener and the popup's
 * CompositeDisposable to NDialog.callBindMasterInfo.
 */
package com.privoto.wuji.about_cocos.pop

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.privoto.wuji.R
import com.privoto.wuji.remote.model.VmMasterInfo
import com.privoto.wuji.views.dialogfragment.Popup
import codec.StringDecoder
import io.reactivex.disposables.CompositeDisposable
import callback.ActionListener

/**
 * Fills the master-info popup; confirming hands the binding over to [NDialog].
 */
internal class MasterInfoBinder(private val vmMasterInfo: VmMasterInfo, private val activity: Activity, private val outerPopup: Popup, private val code: String, private val call: ActionListener) : (Popup, View, CompositeDisposable) -> Unit {

    /**
     * Implementing the function type lets an instance be called like a lambda with the popup, its
     * root view and a disposable.
     */
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {
        val nickName = view.findViewById<TextView>(R.id.tv_nick_name)
        val content = view.findViewById<TextView>(R.id.textView)
        val type = view.findViewById<TextView>(R.id.tv_type)
        val avatar = view.findViewById<ImageView>(R.id.im_avatar)
        val btnSure = view.findViewById<TextView>(R.id.btn_sure)
        val btnCancel = view.findViewById<TextView>(R.id.btn_cancel)

        content.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        btnCancel.setOnClickListener {
            Popup.dismiss(popup)
        }
        // Unlike cancel, this handler dismisses nothing itself; both popups go on to
        // NDialog.callBindMasterInfo.
        btnSure.setOnClickListener {
            NDialog.callBindMasterInfo(outerPopup, popup, code, call, disposable)
        }

        nickName.text = vmMasterInfo.nickName
        // The type label is hidden every time this binder runs.
        type.visibility = View.GONE
        // Glide is tied to the activity, so the image request follows that activity's lifecycle.
        Glide.with(activity).load(vmMasterInfo.photoUrl).into(avatar)
    }
}
