/*
 * Confirm click for the protocol popup: it dismisses the popup through Popup.dismissIfAdded, then
 * runs the ok callback.
 */
package com.privoto.wuji.about_cocos.pop

import android.view.View
import com.privoto.wuji.views.dialogfragment.Popup

internal class ReadProtocolOkClick(
    private val popup: Popup,
    private val ok: () -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        Popup.dismissIfAdded(popup)
        ok()
    }

}
