package com.privoto.wuji.about_cocos.pager.login

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Joins the login screen to its presenter for the screen's lifetime.
 */
class LoginContext(lifecycle: Lifecycle) {
    private val presenter = LoginPager()

    init {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) presenter.unregister()
        })
    }

    fun attach(view: LoginView) = presenter.attach(view)

    fun start() = presenter.onStart()

    fun stop() = presenter.onStop()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        presenter.onActivityResult(requestCode, resultCode, data)
}
