/*
 * Holds one bonus entry: a name, a Float money amount and a picture url.
 */
package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmBonusListInfo  : BaseVm(){
    private val name: String? = null
    private val money: Float = 0F
    private val picture: String? = null
}
