/*
 * User profile. @JvmField makes most fields plain public Java fields with no getters, while
 * isAnonymous stays private.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmUserInfo : BaseVm() {
    @JvmField
    var photoUrl: String? = null//微信用，用来做头像
    @JvmField
    var createTime: Long = 0L //注册时间
    @JvmField
    var nickName: String? = null //微信用，用来做昵称
    private var isAnonymous = false//匿名用户
    @JvmField
    var isRestricted = false //是否被台控
    @JvmField
    var mobile: String? = null
}
