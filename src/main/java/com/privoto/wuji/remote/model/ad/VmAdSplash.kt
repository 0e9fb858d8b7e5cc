/*
 * Holds a splash ad's id, image and click URLs, a showJump flag (true by default) and
 * countdownTime.
 */
package com.privoto.wuji.remote.model.ad

import com.privoto.wuji.model.BaseVm

class VmAdSplash : BaseVm() {
    private var adId: String? = null
    private var imgUrl: String? = null
    private var clkUrl: String? = null
    private var showJump: Boolean = true
    private var countdownTime: Long = 0L
}
