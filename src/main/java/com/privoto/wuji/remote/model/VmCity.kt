/*
 * Holds a city and a province, both defaulting to empty rather than null, plus two Boolean flags.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmCity : BaseVm() {


    var city: String = ""


    var province: String = ""

    var limitArea: Boolean = false

    var ocpc: Boolean = false
}
