package com.privoto.wuji.about_cocos.pop

import android.view.View
import com.privoto.wuji.views.dialogfragment.Popup

internal class ReadProtocolOkClick(
    private val p1: Popup,
    private val ok: () -> Unit
) : (View) -> Unit {
    override fun invoke(p0: View) {
        Popup.dismissIfAdded(p1)
        ok()
    }

}
