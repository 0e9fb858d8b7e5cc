/*
 * Opens a URL through an implicit intent, returning whether an activity was started.
 */
package app.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import codec.StringDecoder
import util.StringChecks
import com.android.base.helper.ClipboardHelper
import com.android.base.helper.ToastUtil
import com.privoto.wuji.remote.model.VmConf

object IntentHelper {
    @JvmStatic
    fun openUrl(context: Context, url: String): Boolean {
        // An empty URL instead copies the configured qq value to the clipboard, shows a decoded
        // message and reports false.
        if (StringChecks.isNullOrEmpty(url)) {
            ClipboardHelper.copy(VmConf.get().qq)
            ToastUtil.showText(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return false
        }

        val intent = Intent()
        // The data URI is a decoded prefix followed by the given URL.
        intent.setData(Uri.parse(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + url))

        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
