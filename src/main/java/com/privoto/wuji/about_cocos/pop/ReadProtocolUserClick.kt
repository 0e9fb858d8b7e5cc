/*
 * Click handler that ignores the clicked view and runs the user callback.
 */
package com.privoto.wuji.about_cocos.pop

import android.view.View

internal class ReadProtocolUserClick(
    private val user: () -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        user()
    }
}
