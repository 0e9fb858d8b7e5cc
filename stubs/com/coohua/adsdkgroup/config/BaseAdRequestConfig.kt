// Stand-in for the ad SDK's request config (com.coohua.adsdkgroup.config.BaseAdRequestConfig).
package com.coohua.adsdkgroup.config

import android.view.ViewGroup

class BaseAdRequestConfig {
    var posId = 0
    var goldPosition = false
    var adPage: String? = null
    var adWidth = 0
    var adHeight = 0
    var position = 0
    var parentView: ViewGroup? = null

    class Builder {
        private val c = BaseAdRequestConfig()
        fun setRequestPosId(v: Int) = apply { c.posId = v }
        fun setGoldPostion(v: Boolean) = apply { c.goldPosition = v }
        fun setAdPage(v: String?) = apply { c.adPage = v }
        fun setAdWidth(v: Int) = apply { c.adWidth = v }
        fun setAdHeight(v: Int) = apply { c.adHeight = v }
        fun setPosition(v: Int) = apply { c.position = v }
        fun setParentView(v: ViewGroup?) = apply { c.parentView = v }
        fun build() = c
    }
}
