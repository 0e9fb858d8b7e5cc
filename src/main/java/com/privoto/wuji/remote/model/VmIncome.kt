/*
 * Models a user's income summary: contribution and yearly totals, valid friend counts, the
 * master's account, a friend list, fixed amounts and per-day counts. The nested Today, CountDay
 * and Friend types hold a daily money split, daily counts and one friend's record. Each nested
 * type extends BaseVm like the outer class.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmIncome : BaseVm() {
    public val myContribute: Long = 0
    public val yearIncome: Long = 0
    public val validFriendNum: Int = 0
    public val masterValidPrentice: Int = 0
    /**
     * Reuses VmAccount, so the master's data has the same shape as the user's own account.
     */
    public val master: VmAccount? = null
    public val friendList: List<VmApprenticeIndex>? = null
    public val fixedAmount: List<Int>? = null
    /**
     * masterCount and countDay share the CountDay type, each with prentice, disciple and total
     * counts.
     */
    public val masterCount: CountDay? = null
    /**
     * Unlike its neighbours, today is private, so callers outside this class get no getter for it.
     */
    private val today: Today? = null
    public val countDay: CountDay? = null

    /**
     * Splits one day's money into disciple and prentice parts, alongside a total.
     */
    class Today : BaseVm() {
        public val discipleMoney: Int = 0
        public val total: Int = 0
        public val prenticeMoney: Int = 0
    }

    class CountDay : BaseVm() {
        public val prenticeCount: Int = 0
        public val discipleCount: Int = 0
        public val total: Int = 0
    }

    class Friend : BaseVm() {
        public val masterId: Int = 0
        public val prenticeId: Int = 0
        public val createTime: Long = 0
        public val status: Int = 0
        public val updateTime: Long = 0
        public val currentGrade: Int = 0
        public val yesterdayGold: Int = 0
    }
}
