/*
 * Holds the app's remote configuration with built-in defaults, and stores and reloads it.
 * loadConfig reads a saved copy through Pref.get and builds a fresh VmConf when none exists. It
 * then repairs the result: all three ad ids are reset if any is empty, and negative ad timeouts go
 * back to their defaults. prepare and validate both call toRememberable. current, getInstance and
 * get are aliases, and each one runs loadConfig anew.
 */
package com.privoto.wuji.remote.model

import codec.StringDecoder
import com.alibaba.fastjson.JSONObject
import com.android.base.helper.Pref
import com.privoto.wuji.model.BaseVmAndRemember

class VmConf : BaseVmAndRemember() {

    /**
     * These defaults come from StringDecoder. loadConfig repeats the same three assignments
     * whenever any stored id is empty.
     */
    public var androidAdIds: VmAdId = VmAdId().apply {
        ttAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        gdtAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ksAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    private var ttDrawAdClickChance: Boolean = false

    var hotTime: Int = 150

    var lockCity: List<String> = ArrayList()

    /**
     * loadConfig puts back 10 only for a negative value. A stored 0 is kept as it is.
     */
    var adTimeout: Int = 10

    var adV6Timeout: Int = 3

    /**
     * This is a Long, unlike the other timeouts. loadConfig does not check it, so a negative
     * stored value stays.
     */
    var splashAdTimeOut: Long = 2200

    private var multiAdDistance: Int = 0

    private var friendDescription: String? = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private var invitePageDescription: String? = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private var realNameAuthentication: String? = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private var newUser: Boolean = true

    /**
     * Other code can read this, but only this class can set it. The same holds for scanVideoLimit
     * and isShowAd below.
     */
    var realNameHint: Boolean = false
        private set

    var scanVideoLimit: Int = 2
        private set

    /**
     * Also exposed as launchThreshold, which returns this value unchanged.
     */
    var isShowAd: Int = 1
        private set

    var isShow: Boolean = false


    private var earnPageRule: String? = ""
    var kfUrl: String = ""
    private var remote: Boolean = false

    /**
     * A val with a false default. isSplashHotAddCount returns it unchanged.
     */
    val splashHotAddCount: Boolean = false
    val isSplashHotAddCount get() = splashHotAddCount

    public val isTick: Boolean = true
    val qq: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val qqAndroidKey: String? = null
    var kefuGroupId: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    var kefuMainId: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    var limitAdExposureMsg: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    val company: String? = null

    /**
     * Raw JSON object kept unparsed, null by default.
     */
    public val shenHe: JSONObject? = null
    val launchThreshold get() = isShowAd

    // Saves the fetched config, so that loadConfig() returns it afterwards
    fun prepare() = toRememberable()
    /**
     * Makes the same call as prepare.
     */
    fun validate() = toRememberable()


    companion object {
        // All three aliases return loadConfig's result, including its repairs of ids and timeouts.
        fun current() = loadConfig()
        fun getInstance() = loadConfig()
        fun get() = loadConfig()

        /**
         * Loads the stored config, falling back to defaults for missing ad ids and negative timeouts.
         */
        fun loadConfig(): VmConf {
            // A null result, handled just below, means a fresh VmConf with all field defaults is
            // used.
            var config = Pref.get(VmConf::class.java)
            if (config == null) {
                config = VmConf()
            }

            // All three ids are replaced even if only one is empty. For example, a stored ttAppId
            // and gdtAppId with an empty ksAppId are all overwritten.
            if (config.androidAdIds.hasEmptyAppId()) {
                config.androidAdIds.ttAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                config.androidAdIds.gdtAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                config.androidAdIds.ksAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            // Example: a stored adTimeout of -1 becomes 10, and an adV6Timeout of -5 becomes 3.
            // These repairs are set on the returned object only, and nothing here writes them back
            // to storage.
            if (config.adTimeout < 0) {
                config.adTimeout = 10
            }
            if (config.adV6Timeout < 0) {
                config.adV6Timeout = 3
            }
            return config
        }

    }

}
