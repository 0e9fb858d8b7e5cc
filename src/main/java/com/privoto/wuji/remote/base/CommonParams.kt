/*
 * Builds the common request parameters from device, app config, user and user-agent data. One
 * ArrayMap is kept for the process and refilled on every getBaseParams call. Some entries are
 * overwritten each time, while many are written only when their key is absent, so their first
 * value stays. getBaseParams hands out that shared map itself. authParams and uploadParams copy it
 * into a new HashMap before adding their extra entries, so those additions never reach the shared
 * map.
 */
package com.privoto.wuji.remote.base

import android.os.Build
import androidx.collection.ArrayMap
import util.StringChecks
import codec.StringDecoder
import com.privoto.wuji.application.App
import com.privoto.wuji.data.AppConfigRemb
import app.common.UserAgentHelper
import device.DeviceProfile
import app.deviceid.DeviceIdManager

object CommonParams {
    /**
     * Shared across calls and never cleared, so entries from earlier calls stay until something
     * overwrites them.
     */
    private val commonParams: MutableMap<String, Any> = ArrayMap()

    @JvmStatic
    fun getBaseParams(): Map<String, Any> {
        // Overwritten on every call, so a changed device id in the config is picked up.
        commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().deviceId
        // Set-once pattern: the value is read only when the key is missing. For example, the
        // manufacturer read on the first call is reused for the rest of the process.
        if (!commonParams.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = Build.MANUFACTURER
        }
        if (!commonParams.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        if (!commonParams.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        if (!commonParams.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = 115
        }
        if (!commonParams.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = AppConfigRemb.getInstance().mac
        }
        if (!commonParams.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        // The channel, like the device id above, is refreshed on each call.
        commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().oldChannel
        if (!commonParams.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        if (!commonParams.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = Build.VERSION.RELEASE
        }
        if (!commonParams.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        if (!commonParams.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = Build.MODEL
        }
        if (!commonParams.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = DeviceProfile.getInstance().getPrimaryId()
        }
        if (!commonParams.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = DeviceProfile.getInstance().getSecondaryId()
        }
        // Fill in the cached id when the entry is missing, null or blank
        if (!commonParams.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf())) || commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] == null || (commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] as String).isBlank()) {
            // The cached id is written only when it is non-empty. Otherwise the entry stays
            // missing, null or blank, as it was.
            val deviceId = DeviceIdManager.readCachedDeviceId()
            if (StringChecks.isNotEmpty(deviceId)) {
                commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = deviceId
            }
        }
        commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().locationString
        // With no user, or an empty user id, any id stored by an earlier call stays in the map.
        if (App.user() != null) {
            val userId = App.user().getUserId()
            if (StringChecks.isNotEmpty(userId)) {
                commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = userId!!
            }
        }
        // A null user agent leaves both entries untouched. Otherwise the same string is written by
        // both lines below.
        val userAgent = UserAgentHelper.getUserAgent()
        if (userAgent != null) {
            commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = userAgent
            commonParams[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = userAgent
        }
        return commonParams
    }

    @JvmStatic
    fun baseParams() = getBaseParams()

    @JvmStatic
    fun getBoundParams() = authParams

    @JvmStatic
    val authParams: Map<String, Any>
        get() = HashMap(getBaseParams()).apply {
            this[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().blackBox
        }

    @JvmStatic
    val uploadParams: Map<String, Any>
        get() = HashMap(getBaseParams()).apply {
            this[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().deviceId
            this[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = DeviceIdManager.readCachedDeviceId()
            this[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().androidId
            this[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().mac
            this[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = DeviceProfile.getInstance().getExtraId()
        }
}
