// Stand-in for the ad SDK's start-up and report entry (bootstrap.Bootstrap):
// keeps the started product, the user being logged in and the permission states reported.
package bootstrap

import com.coohua.adsdkgroup.mid.req.QuanxianTypeEnums

object Bootstrap {
    var product: String? = null
        private set
    var initialized = false
        private set
    var loginUserId: String? = null
        private set
    val permissions = mutableMapOf<QuanxianTypeEnums, Boolean>()
    var deviceId: String? = null
        private set

    @JvmStatic
    fun start(product: String?) {
        this.product = product
    }

    @JvmStatic
    fun init() {
        initialized = true
    }

    @JvmStatic
    fun prepareLogin(userId: String?) {
        loginUserId = userId
    }

    @JvmStatic
    fun reportPermission(type: QuanxianTypeEnums, granted: Boolean, uuid: String?) {
        permissions[type] = granted
        deviceId = uuid
    }
}
