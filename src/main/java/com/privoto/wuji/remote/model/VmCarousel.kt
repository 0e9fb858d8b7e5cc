/*
 * Holds one carousel entry: a user's id, nickname, photo, friend count and money kept as text.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmCarousel : BaseVm() {
    private var id: String? = null
    private var nickName: String? = null
    private var photoUrl: String? = null
    private var friendNum = 0
    private var money: String? = null
}
