/*
 * Holds an access key and whether the account is already registered.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmAccessKey : BaseVm() {
    val accessKey: String? = null
    val isRegistered: Boolean = false
}
