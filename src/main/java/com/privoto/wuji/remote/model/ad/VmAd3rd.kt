/*
 * Wraps a ret code with a nullable list of ADInfo entries.
 */
package com.privoto.wuji.remote.model.ad

import com.privoto.wuji.model.BaseVm

class VmAd3rd : BaseVm() {
    private var ret = 0
    private var adInfo: List<ADInfo>? = null
}
