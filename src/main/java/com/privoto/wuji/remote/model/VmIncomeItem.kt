/*
 * Records one income item: a time, a total, and separate disciple, prentice, friendBound and
 * friendVideo amounts.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmIncomeItem  : BaseVm(){
    private val createTime: Long = 0
    private val total: Int = 0
    private val discipleMoney: Int = 0
    private val prenticeMoney: Int = 0
    private val friendBound: Int = 0
    private val friendVideo: Int = 0
}
