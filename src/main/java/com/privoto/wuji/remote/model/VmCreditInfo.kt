/*
 * Records one credit entry: description, creation time, user id and a Long amount.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmCreditInfo : BaseVm() {
    private val description: String? = null
    private val createTime: Long = 0
    private val userId: String? = null
    private val amount: Long = 0
}
