/*
 * Click handler that ignores the clicked view and runs the privacy callback.
 */
package com.privoto.wuji.about_cocos.pop

import android.view.View

internal class ReadProtocolPrivacyClick(
    private val privacy: () -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        privacy()
    }

}
