/*
 * Login presenter that decides on start whether to go straight to the main screen or call
 * startWxAuth, tracking a pair of decoded strings either way. An auth code coming back prepares
 * Bootstrap for the current user and then logs in. Stopping also sends the view to main.
 */
package com.privoto.wuji.about_cocos.pager.login

import android.content.Intent
import app.location.ConfigFlags
import analytics.EventTracker
import com.privoto.wuji.application.App
import codec.StringDecoder
import bootstrap.Bootstrap
import util.StringChecks

class LoginPager : BaseLoginPresenter() {

    override fun onAttached() {}

    override fun onAuthCode(code: String) {
        // Bootstrap is prepared with the current user id before login runs with the code.
        Bootstrap.prepareLogin(App.user().userId())
        login(code)
    }

    public override fun onStart() {
        // Once busy is set, any later onStart call returns at once.
        if (busy) return
        busy = true
        // Privacy pending sends the view straight to main; otherwise auth starts.
        if (ConfigFlags.isPrivacyPending()){
            view?.goMain()
            // The extra event is logged only when the user key passes the validity check.
            if (StringChecks.isValidKey(App.user().userKey())){
                logEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            EventTracker.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        } else {
            startWxAuth()
            EventTracker.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    public override fun onStop() {
        // Repeats the privacy-pending branch of onStart, but without the busy check.
        if (StringChecks.isValidKey(App.user().userKey())){
            logEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        view?.goMain()
        EventTracker.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))

    }

    public override fun unregister() {
        super.unregister()
    }

    /**
     * Activity results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
