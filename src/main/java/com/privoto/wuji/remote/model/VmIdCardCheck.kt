/*
 * Carries ID card check state: whether to show it, whether it is verified, and a lock-show flag.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmIdCardCheck : BaseVm() {

    public var isShow: Boolean = false
        private set
    public var isReal: Boolean = false
        private set
    /**
     * Unlike the two flags above, this one can be set from outside the class.
     */
    public var isLockShow =
        false
}
