/*
 * A task id paired with its gold reward, both private.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmTask : BaseVm() {
    private var taskId: String? = null
    private var gold = 0
}
