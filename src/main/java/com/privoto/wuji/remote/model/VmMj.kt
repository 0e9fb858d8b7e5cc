/*
 * Permission and flow switches, each with a default, so a fresh instance is usable before any
 * value is read in. The nested PermNew and ApplyPermission hold per-permission flags for
 * collecting data and for delayed requests.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmMj(
        //android 允许强制通过授权
        private val isAndroidPass : Boolean = false,
        //app 延迟申请电话权限
        private var delayApplyPermission : Boolean = false,
        //收集位置权限， 收集手机权限 ，存储权限
        private var permNew : PermNew = PermNew(),
        //延迟申请权限
        private var applyPermission : ApplyPermission = ApplyPermission(),
        //是否进入点模配置流程
        private var goOcpcConfig : Boolean = false
) : BaseVm() {
    data class PermNew(
            //收集位置权限
            private val location : Boolean = true,
            //收集手机权限
            private val phone : Boolean = true,
            //存储权限
            private val storage : Boolean = true
    ) : BaseVm()

    /**
     * Like PermNew, its phone, location and storage flags default to true, while deOcpc is the
     * only flag here that defaults to false.
     */
    data class ApplyPermission(
            //点模延迟申请权限
            private val deOcpc : Boolean = false,
            //收集手机权限
            private val phone : Boolean = true,
            //收集位置权限
            private val location : Boolean = true,
            //存储权限
            private val storage : Boolean = true
    ) : BaseVm()
}
