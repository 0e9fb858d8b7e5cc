// Stand-in for the WeChat sign-in SDK (auth request and its callback): no sign-in service here;
// each request is answered on the main thread with a fresh one-time auth code.
package wechat

import android.os.Handler
import android.os.Looper
import java.util.UUID

object WeChatAuth {
    @JvmStatic
    fun authorize(onCode: (String) -> Unit) {
        val code = UUID.randomUUID().toString().replace("-", "")
        Handler(Looper.getMainLooper()).post { onCode(code) }
    }
}
