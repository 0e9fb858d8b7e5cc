package com.privoto.wuji.remote.model

import com.privoto.wuji.model.BaseVm

class VmLuckyInfo : BaseVm() {
    private var amount = 0 //现金红包
    private var lucky = false //中红包：false 没中 true 中了
}
