/*
 * Sets up the login protocol hint popup: it binds the view, puts a decoded hint into the first
 * text view and attaches debounced clicks through ClickDebouncer. The second text view is the
 * confirm button, which dismisses the popup and then calls ok. The first and third text views call
 * user and privacy.
 */
package com.privoto.wuji.about_cocos.pop

import android.view.View
import com.privoto.wuji.databinding.PopLoginHintBinding
import com.privoto.wuji.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import ui.animation.ClickDebouncer
import codec.StringDecoder

class ReadProtocolAction(
    private val ok: () -> Unit,
    private val user: () -> Unit,
    private val privacy: () -> Unit
) : (Popup, View, CompositeDisposable) -> Unit {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {
        val binding = PopLoginHintBinding.bind(view)
        val userLink = binding.firstTextView
        val privacyLink = binding.thirdTextView
        val sureBtn = binding.secondTextView
        // 设置提示语内容
        binding.firstTextView.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // click listeners with the default interval and flag
        with(ClickDebouncer) {
            // Each click gets its own function class holding only the callback it needs, and only
            // the confirm click receives the popup.
            setDebouncedClick(sureBtn, onClick = ReadProtocolOkClick(popup, ok))
            setDebouncedClick(userLink, onClick = ReadProtocolUserClick(user))
            setDebouncedClick(privacyLink, onClick = ReadProtocolPrivacyClick(privacy))
        }
    }
}
