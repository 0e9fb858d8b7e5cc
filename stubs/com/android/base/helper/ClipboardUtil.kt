// Stands in for the maker's base library (com.android.base, not served): the clipboard.
package com.android.base.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.android.base.application.BaseApp

object ClipboardUtil {
    @JvmStatic fun copy(text: CharSequence?) {
        val cm = BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }
}

typealias ClipboardHelper = ClipboardUtil
