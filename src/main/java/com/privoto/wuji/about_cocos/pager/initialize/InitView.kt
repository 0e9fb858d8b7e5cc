package com.privoto.wuji.about_cocos.pager.initialize

interface InitView {
    fun applyForPermission()
    fun showPermissionHit()
    fun goMainGame()
    fun goPlant()
    fun goLogin(isLogin: Boolean)
    fun showSplash(isLogin: Boolean)
}
