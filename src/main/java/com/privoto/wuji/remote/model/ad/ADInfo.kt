/*
 * Holds one ad entry: identifiers, an integer type and apiType, and an optional ADExt with extra
 * details.
 */
package com.privoto.wuji.remote.model.ad

import com.privoto.wuji.model.BaseVm

class ADInfo : BaseVm() {

    companion object {
        const val API_CPC = 1
        const val API_CPD = 2
        const val API = 6
    }

    private var adId: String? = null
    private var type: Int = 0
    private var id: String? = null
    private var ext: ADExt? = null
    private var apiType: Int = 0
}
