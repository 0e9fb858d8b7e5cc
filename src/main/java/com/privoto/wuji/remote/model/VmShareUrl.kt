/*
 * Holds two share URLs, but only shareUrl can be read from outside the class.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmShareUrl : BaseVm() {
    var shareUrl: String? = null
      private set
    private var shareUrl2: String? = null
}
