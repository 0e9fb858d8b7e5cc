/*
 * Holds device and install details (location, identifiers, channels, network name and two flags)
 * that are stored through Pref. getInstance restores the stored copy or returns a blank one with
 * default values. Callers change fields through chainable setters, and nothing is stored until
 * save is called. The many accessors near the end are aliases over the same fields, and every
 * review-related getter or setter reads or writes the single isTfCheck flag.
 */
package com.privoto.wuji.data

import com.android.base.helper.Pref
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.privoto.wuji.application.User

class AppConfigRemb : Pref.Rememberable {
    // 地址坐标
    var lat: Double = 0.0
        /**
         * The private setters force writes through the set methods below, which return this so
         * that calls like setLat(a).setLon(b).save() can be chained.
         */
        private set
    var lon: Double = 0.0
        private set

    // 设备id
    var deviceId: String = ""
        private set

    /**
     * Formats the location as "lat,lon"; a blank instance yields "0.0,0.0".
     */
    val locationString: String
        get() = "$lat,$lon"

    // 渠道
    @get:JvmName("channelValue")
    var channel: String = ""
        /**
         * The getter is renamed to channelValue on the JVM because the explicit getChannel() below
         * would otherwise clash with the property's generated getter.
         */
        private set

    // 原始渠道
    var oldChannel: String = ""
        private set


    // Android Id
    var androidId: String = ""
        private set

    // BlackBox 系统
    var blackBox: String = ""
        private set

    var mac: String = ""
        private set

    var isTfCheck: Boolean = false
        private set

    var isLocked: Boolean = false
        private set

    var ssid: String = ""
        private set

    companion object {
        // 加载本地存储的配置，不存在时新建
        @JvmStatic
        fun getInstance(): AppConfigRemb {
            // When nothing can be restored, a blank instance with empty strings, 0.0 and false is
            // returned, and it is not stored until save is called.
            return Pref.restore(AppConfigRemb::class.java) ?: AppConfigRemb()
        }
    }




    override fun key(): String {
        // The key is the class's fully qualified name, so it changes if the class is renamed or
        // moved to another package.
        return AppConfigRemb::class.java.name
    }

    // 转换输出
    override fun toString(): String {
        // Each field value is appended after its own decoded label, and the result is closed with
        // a literal "}".
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + lat +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + lon +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + deviceId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + channel +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + oldChannel +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + androidId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + blackBox +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mac +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isTfCheck +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isLocked +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ssid +
                "}"
    }

    fun save(): Pref.Rememberable {
        // Returns whatever Pref.remember returns, not this instance.
        return Pref.remember(this)
    }

    // The accessors in the forms the callers use; one review switch (tfCheck) serves every init flow
    fun getChannel() = channel
    fun channel() = channel
    fun getAppId(): String = BaseApp.instance().packageName
    fun getMacAddress() = mac
    fun getLatitude() = lat
    fun getLongitude() = lon
    fun latitude() = lat
    fun longitude() = lon
    /**
     * Maps the flag to a number: 1 when isTfCheck is set, otherwise 0.
     */
    fun getSdkMode() = if (isTfCheck) 1 else 0
    fun getValue() = channel
    val tfCheck get() = isTfCheck
    val isConfigEnabled get() = isTfCheck
    fun isShenHe() = isTfCheck
    fun updateShenHe(on: Boolean) = setTfCheck(on)
    fun isTryEnabled() = isTfCheck
    fun setTryEnabled(on: Boolean) = setTfCheck(on)
    fun skipHotSplash() = isTfCheck
    fun status() = toString()
    fun companyId() = channel
    fun marketChannel() = oldChannel
    fun devId() = deviceId
    fun lbsRegion() = locationString
    fun lbsDetail() = ssid
    /**
     * Falls back to an empty string when the current user has no id.
     */
    fun savedUserId(): String = User.getCurrent().getUserId() ?: ""
    fun accountStatus() = isLocked
    /**
     * Reads versionName from this app's own package info; it is declared String? because it may be
     * null.
     */
    fun version(): String? = BaseApp.instance().run { packageManager.getPackageInfo(packageName, 0).versionName }

    fun setAndroidId(androidId: String): AppConfigRemb {
        this.androidId = androidId
        return this
    }

    fun setChannel(channel: String): AppConfigRemb {
        this.channel = channel
        return this
    }

    fun setDeviceId(deviceId: String): AppConfigRemb {
        this.deviceId = deviceId
        return this
    }

    fun setLat(lat: Double): AppConfigRemb {
        this.lat = lat
        return this
    }

    fun setLocked(isLocked: Boolean): AppConfigRemb {
        this.isLocked = isLocked
        return this
    }

    fun setLon(lon: Double): AppConfigRemb {
        this.lon = lon
        return this
    }

    fun setMac(mac: String): AppConfigRemb {
        this.mac = mac
        return this
    }

    fun setOldChannel(oldChannel: String): AppConfigRemb {
        this.oldChannel = oldChannel
        return this
    }

    fun setSsid(ssid: String): AppConfigRemb {
        this.ssid = ssid
        return this
    }

    fun setTfCheck(isTfCheck: Boolean): AppConfigRemb {
        // This is the only writer of isTfCheck; updateShenHe and setTryEnabled both delegate here
        // and return this for chaining.
        this.isTfCheck = isTfCheck
        return this
    }
}
