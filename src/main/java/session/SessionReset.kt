package session

import app.common.ActivityStack
import com.privoto.wuji.about_cocos.pager.login.LoginPageRegistry

/**
 * Ends the signed-out session: its screens close and the login page registry is emptied,
 * so the app starts again from the splash screen.
 */
object SessionReset {
    @JvmStatic
    fun reset() {
        LoginPageRegistry.activity = null
        LoginPageRegistry.callback = null
        ActivityStack.finishAll()
    }
}
