/*
 * Rate count held as a Long, with a nullable list of credit entries.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmRateInfo : BaseVm() {
    private var rateCount = 0L
    private var rateList: List<VmCreditInfo>? = null
}
