/*
 * Keeps the given view selected and enabled only while the watched text has at least one
 * character.
 */
package com.privoto.wuji.about_cocos.pop

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class InviteCodeWatcher(
    private val view: View
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    /**
     * Both flags use the same test, so a length of 0 sets both to false and a length of 1 or more
     * sets both to true.
     */
    override fun afterTextChanged(s: Editable) {
        view.isSelected = s.toString().length > 0
        view.isEnabled = s.toString().length > 0
    }
}
