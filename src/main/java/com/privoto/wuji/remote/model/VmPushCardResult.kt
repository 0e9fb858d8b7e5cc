/*
 * Result of pushing a card: a success flag, also readable as isSuccess, plus an optional message.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmPushCardResult : BaseVm() {
    var success = false
        private set
    val isSuccess get() = success
    var message: String? = null
        private set
}
