/*
 * Holds the list of ad position entries as VmAdInfo objects, null until set.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVmAndRemember

class VmAdConfig : BaseVmAndRemember() {

    var result: List<VmAdInfo>? = null
}
