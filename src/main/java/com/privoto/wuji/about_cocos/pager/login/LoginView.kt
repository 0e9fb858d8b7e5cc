package com.privoto.wuji.about_cocos.pager.login

interface LoginView {
    fun showLoading()
    fun hideLoading()
    fun goMain()
}
