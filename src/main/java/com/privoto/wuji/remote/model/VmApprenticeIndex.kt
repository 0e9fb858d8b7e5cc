/*
 * Describes one invited friend in a list: join time, grade, avatar, money earned, name and a
 * status code.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmApprenticeIndex : BaseVm() {
    public val createTime: Long = 0
    public val currentGrade: Int = 0
    public val prenticeImg: String? = null
    public val prenticeMoney: Long = 0
    public val prenticeName: String? = null
    public val status: Int = 0
}
