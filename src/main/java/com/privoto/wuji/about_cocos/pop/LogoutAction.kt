/*
 * Wires the logout confirmation popup, using one listener for both buttons that branches on the
 * clicked view's id. The OK button dismisses the popup, logs the app out, resets the session and
 * starts SplashActivity from the given activity. Any other click only dismisses the popup.
 */
package com.privoto.wuji.about_cocos.pop

import android.app.Activity
import android.view.View
import com.privoto.wuji.R
import com.privoto.wuji.about_cocos.pager.SplashActivity
import com.privoto.wuji.application.App
import com.privoto.wuji.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import session.SessionReset

class LogoutAction(
    private val activity: Activity
) : (Popup?, View, CompositeDisposable?) -> Unit {
    override fun invoke(popup: Popup?, view: View, disposable: CompositeDisposable?) {
        val listener: (v: View) -> Unit = {
            if (it.id == R.id.tvOk1) {
                // Logout and the session reset both run before the splash screen starts, so it
                // opens after that state has been cleared.
                Popup.dismissIfAdded(popup!!)
                App.logout()
                SessionReset.reset()
                SplashActivity.start(activity)
            } else {
                Popup.dismissIfAdded(popup!!)
            }
        }
        view.findViewById<View>(R.id.tvOk1).setOnClickListener(listener)
        view.findViewById<View>(R.id.tvDoLater).setOnClickListener(listener)
    }
}
