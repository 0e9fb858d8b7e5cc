/*
 * Holds lock state and a lock key, with installedPkgList and gdIpRsp kept as untyped Any values.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmLock : BaseVm() {
    private val locked: Boolean = false
    private val lockKey: String? = null
    private val installedPkgList: Any? = null
    private val gdIpRsp: Any? = null
}
