package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmPushCardResult : BaseVm() {
    var success = false
        private set
    var message: String? = null
        private set
}
