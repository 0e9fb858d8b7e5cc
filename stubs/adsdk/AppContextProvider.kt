// Stand-in for the ad SDK's context holder (adsdk.AppContextProvider): the app
// context, access key, ad network app ids and the user property that ads are requested with.
package adsdk

import adcallback.InitCallback
import android.app.Application
import android.content.Context
import com.coohua.adsdkgroup.hit.UserProperty

class AppContextProvider private constructor() {
    private var context: Context? = null
    private var userProperty: UserProperty? = null
    var accessKey: String? = null
        private set
    var appId: Any? = null
        private set
    var appVersion: Any? = null
        private set
    var sdkMode: Any? = null
        private set
    val networkAppIds = mutableMapOf<String, String?>()
    var supportedRegion = false
        private set

    fun init(context: Context, app: Application, accessKey: String?, appId: Any?, appVersion: Any?, sdkMode: Any?, debug: Boolean) {
        this.context = app
        this.accessKey = accessKey
        this.appId = appId
        this.appVersion = appVersion
        this.sdkMode = sdkMode
    }

    fun getContext() = context
    fun getUserProperty() = userProperty

    fun setUserProperty(property: UserProperty?) {
        userProperty = property
    }

    fun setAccessKey(key: String?) {
        accessKey = key
    }

    fun setTtAppId(id: String?, callback: InitCallback?) {
        networkAppIds["tt"] = id
        callback?.onSuccess(true)
    }

    fun setGdtAppId(id: String?) {
        networkAppIds["gdt"] = id
    }

    fun setKsAppId(id: String?) {
        networkAppIds["ks"] = id
    }

    fun setSupportedRegion(supported: Boolean) {
        supportedRegion = supported
    }

    fun isAvailable() = context != null && userProperty != null
    fun getUserId(): String = userProperty?.userId?.toString() ?: ""
    fun getIdentifier(): String = userProperty?.oaid ?: ""

    companion object {
        private val instance = AppContextProvider()

        @JvmStatic
        fun getInstance() = instance
    }
}
