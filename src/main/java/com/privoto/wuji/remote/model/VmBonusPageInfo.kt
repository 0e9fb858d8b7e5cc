/*
 * Holds one bonus page record: user, counts, time text, a Float single income, and the
 * BonusDragonVo type declared in VmAccount.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmBonusPageInfo : BaseVm() {
    private val user: String? = null
    private val bonusNum: Int = 0
    private val time: String? = null
    private val singleIncome: Float = 0F
    private val count: Int = 0
    private val dragonVo: VmAccount.BonusDragonVo? = null
}
