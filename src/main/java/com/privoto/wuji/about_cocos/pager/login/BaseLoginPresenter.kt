package com.privoto.wuji.about_cocos.pager.login

import android.content.Intent
import analytics.EventTracker
import com.android.base.net.exception.ApiException
import com.privoto.wuji.application.App
import com.privoto.wuji.remote.base.BaseObserver
import com.privoto.wuji.remote.loader.ApiLoader
import com.privoto.wuji.remote.model.VmUserInfo
import io.reactivex.disposables.CompositeDisposable
import wechat.WeChatAuth

/**
 * Sign-in steps shared by login presenters: WeChat auth code, then the backend login.
 */
abstract class BaseLoginPresenter {
    var view: LoginView? = null
        protected set
    protected var busy = false
    private val disposables = CompositeDisposable()

    fun attach(view: LoginView) {
        this.view = view
        onAttached()
    }

    protected abstract fun onAttached()
    protected abstract fun onAuthCode(code: String)
    protected abstract fun onStart()
    protected abstract fun onStop()
    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    protected fun startWxAuth() {
        WeChatAuth.authorize { code -> onAuthCode(code) }
    }

    protected fun login(code: String) {
        view?.showLoading()
        ApiLoader.wxLogin(code).subscribe(object : BaseObserver<VmUserInfo>(disposables) {
            override fun onSuccess(vm: VmUserInfo?) {
                val user = App.user().withWxCode(code)
                if (vm != null) {
                    user.updateFrom(user.accessKey!!, vm.mobile, vm.photoUrl, vm.nickName, vm.createTime, vm.isRestricted)
                }
                busy = false
                view?.hideLoading()
                view?.goMain()
            }

            override fun onFailure(e: ApiException) {
                busy = false
                view?.hideLoading()
                super.onFailure(e)
            }
        })
    }

    protected fun logEvent(event: String) {
        EventTracker.trackMessage(event)
    }

    protected open fun unregister() {
        disposables.clear()
        view = null
    }
}
