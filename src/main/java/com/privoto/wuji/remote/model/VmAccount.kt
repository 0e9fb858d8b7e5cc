/*
 * Models a user account snapshot: identity fields, several Long amounts, and a nested
 * BonusDragonVo holding a Float progress value.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmAccount : BaseVm() {
    private val userId: String? = null
    private val nickName: String? = null
    private val photoUrl: String? = null
    private val dec: Long = 0
    private val hashRate: Long = 0
    private val goldAmount: Long = 0
    private val todayAmount: Long = 0
    private val amount3: Long = 0
    private val bonusDragonVo: BonusDragonVo? = null

    /**
     * This nested type is also the type of VmBonusPageInfo.dragonVo.
     */
    class BonusDragonVo : BaseVm() {
        private val schedule: Float = 0F
    }
}
