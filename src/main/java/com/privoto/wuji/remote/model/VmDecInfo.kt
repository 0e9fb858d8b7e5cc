/*
 * Groups a list of VmCreditInfo entries with a separate Long count.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmDecInfo : BaseVm() {
    private val decList: List<VmCreditInfo>? = null
    private val decCount: Long = 0
}
