/*
 * Exchange state: an exchange flag, the user's current rate as a Long, and the tickets that can be
 * exchanged.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmTickets : BaseVm() {
    private var isExchange = false

    //用户现存的额度
    private var userRate: Long = 0

    //可兑换的额度列表
    private var ticketList: List<VmTicket>? = null

    /**
     * One exchangeable ticket, with its id, the rate it gives, the gold it costs and the count
     * still left.
     */
    class VmTicket : BaseVm() {
        //额度id
        private var ticketId: String? = null

        //可兑换的额度值
        private var rateNum = 0

        //兑换需消耗的金币
        private var goldNum = 0

        //剩余额度
        private var ticketNum = 0
    }
}
