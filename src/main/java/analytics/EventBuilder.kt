/*
 * Collects one analytics event as JSON properties and hands it to the SensorsData SDK. Callers get
 * an instance from Factory.create, chain the put methods to add event fields, then call sendAsync
 * or sendEvent. sendEvent first merges in the common properties from populateProperties. Those are
 * written after the caller's fields, so they replace any caller value stored under the same key.
 * With sendAsync the builder is finished on a background thread, so no put should follow that
 * call.
 */
package analytics

import com.android.base.application.BaseApp
import com.android.base.broadcast.BatteryReceiver
import com.android.base.helper.ThreadHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.privoto.wuji.application.App
import codec.StringDecoder
import device.DeviceProfile
import app.deviceid.DeviceIdManager
import org.json.JSONException
import org.json.JSONObject

class EventBuilder private constructor(private val name: String) {
    /**
     * Holds both caller and common properties; JSONObject.put replaces an existing key, so the
     * last write for a key wins.
     */
    private val properties: JSONObject = JSONObject()

    /** Adds the common properties sent with every event. */
    private fun populateProperties(): EventBuilder {
        try {
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().channel())
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().version())
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), BatteryReceiver.level)
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), BatteryReceiver.status)
            properties.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                if (App.isAnonymous()) 1 else 0
            )
            // Both coordinates exactly 0.0 count as no location and store 2; otherwise
            // App.isRestrict() gives 1 or 0, so latitude 0.0 with longitude 12.5 takes the else
            // branch.
            if (App.configRemb().longitude() == 0.0 && App.configRemb().latitude() == 0.0) {
                properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 2)
            } else {
                properties.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    if (App.isRestrict()) 1 else 0
                )
            }
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().latitude())
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().longitude())
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceProfile.getInstance().summary())
            properties.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                DeviceIdManager.readCachedDeviceId()
            )
        } catch (e: JSONException) {
            // All common puts share one try, so a failing put skips every later common property
            // while earlier ones stay in place.
            e.printStackTrace()
        }
        return this
    }

    /**
     * Errors from JSONObject are only printed; the builder is returned either way so chaining
     * continues.
     */
    fun putString(key: String, value: String): EventBuilder {
        try {
            properties.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * A null value makes Android's JSONObject.put remove the key, so a null argument leaves that
     * field out instead of sending null.
     */
    fun putObject(key: String, value: Any?): EventBuilder {
        try {
            properties.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun putLong(key: String, value: Long): EventBuilder {
        try {
            properties.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * The event is sent without an immediate flush, leaving upload timing to the SDK.
     */
    fun sendAsync() {
        ThreadHelper.runInBackground {
            sendEvent(false)
        }
    }

    fun sendEvent(flushNow: Boolean) {
        // Runs on every send, so sending the same builder twice rewrites the common keys with
        // fresh values.
        populateProperties()
        // If the SDK has no shared instance the event is silently dropped.
        val sensorsDataAPI = SensorsDataAPI.sharedInstance(
            BaseApp.instance()
        ) ?: return
        sensorsDataAPI.track(name, properties)
        if (flushNow) {
            sensorsDataAPI.flush()
        }
    }

    /**
     * The only way to build an instance, since the constructor is private.
     */
    companion object Factory {
        fun create(name: String): EventBuilder {
            return EventBuilder(name)
        }
    }
}
