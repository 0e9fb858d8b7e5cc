/*
 * Nickname and photo URL, both defaulting to empty strings and writable only inside the class.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmMasterInfo : BaseVm() {

    var nickName: String = ""
        private set
    var photoUrl: String = ""
       private set
}
