// Stand-in for the ad SDK's user property (com.coohua.adsdkgroup.hit.UserProperty): the user and device facts ads are requested with.
package com.coohua.adsdkgroup.hit

class UserProperty {
    var appid: Any? = null
    var oaid: String? = null
    var isColdBoot = false
    var macAddress: String? = null
    var userId = 0L
    var activeChannel: String? = null
    var anonymous = false
    var filterRegion = false
    var vestPackage: String? = null
    var product: Any? = null
    var isLc: Any? = null
    var location: Array<out Any?> = emptyArray()

    fun setUserid(userid: Long) {
        this.userId = userid
    }

    class Builder {
        private val p = UserProperty()
        fun setAppid(v: Any?) = apply { p.appid = v }
        fun setOaid(v: String?) = apply { p.oaid = v }
        fun setIsColdBoot(v: Boolean) = apply { p.isColdBoot = v }
        fun setMac_Address(v: String?) = apply { p.macAddress = v }
        fun setUserid(v: Long) = apply { p.userId = v }
        fun setActiveChannel(v: String?) = apply { p.activeChannel = v }
        fun setAnonymous(v: Boolean) = apply { p.anonymous = v }
        fun setFilterRegion(v: Boolean) = apply { p.filterRegion = v }
        fun setVestPackge(v: String?) = apply { p.vestPackage = v }
        fun setProduct(v: Any?) = apply { p.product = v }
        fun setIsLc(v: Any?) = apply { p.isLc = v }
        fun setLocation(v: Array<out Any?>) = apply { p.location = v }
        fun build() = p
    }
}
