/*
 * Reports whether binding to a master succeeded and the amount granted.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmBindMaster : BaseVm() {
    public val success: Boolean = false
    public val amount: Int = 0
    /**
     * Alias getter that returns success unchanged.
     */
    val isSuccess get() = success
}
