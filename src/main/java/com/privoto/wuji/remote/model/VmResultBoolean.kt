/*
 * Wraps a single private Boolean result that defaults to false.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmResultBoolean : BaseVm() {
    private var result: Boolean = false
}
