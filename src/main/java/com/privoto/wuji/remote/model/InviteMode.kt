/*
 * Wraps the invite options as a list of Share entries; the list stays null when absent.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class InviteMode : BaseVm() {
    public val invite: List<Share>? = null

}
