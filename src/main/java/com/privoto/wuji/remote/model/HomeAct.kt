/*
 * Holds one home-page activity entry: an icon, text content, a target url, a description and a
 * flag for whether login is needed.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class HomeAct : BaseVm() {
    private val icon: String? = null
    private val content: String? = null
    private val url: String? = null
    private val desc: String? = null
    private val needLogin: Boolean = false
}
