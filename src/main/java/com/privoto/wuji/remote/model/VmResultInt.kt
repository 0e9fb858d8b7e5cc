/*
 * Wraps a single private Int result that defaults to zero.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmResultInt : BaseVm() {
    private var result = 0
}
