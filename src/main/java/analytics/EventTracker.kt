/*
 * Defines one helper per analytics event. Each helper creates an EventBuilder with a decoded event
 * name, adds its arguments under decoded keys and sends through sendAsync, so the caller's thread
 * never waits on tracking. @JvmStatic lets Java code call the helpers as static methods. Nullable
 * strings go through putObject, where a null argument leaves its key out of the event.
 */
package analytics

import com.android.base.helper.LogHelper
import com.privoto.wuji.application.App
import codec.StringDecoder

/**
 * Analytics events sent through [EventBuilder].
 */
object EventTracker {

    /**
     * Three values go under three separate keys; any null one is omitted while the rest are still
     * sent.
     */
    @JvmStatic
    fun trackTriple(
        color1: String?,
        color2: String?,
        color3: String?
    ) {
        EventBuilder.Factory
            .create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putObject(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                color1
            )
            .putObject(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                color2
            )
            .putObject(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                color3
            )
            .sendAsync()
    }

    /**
     * Two values under two keys, with the same null handling as trackTriple.
     */
    @JvmStatic
    fun trackPair(
        color1: String?,
        color2: String?
    ) {
        EventBuilder.Factory
            .create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putObject(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                color1
            )
            .putObject(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                color2
            )
            .sendAsync()
    }

    /**
     * Records type and status under separate keys; which event this is depends only on the decoded
     * name.
     */
    @JvmStatic
    fun trackNamedPair(
        type: String?,
        status: String?
    ) {
        EventBuilder.Factory
            .create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putObject(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                type
            )
            .putObject(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                status
            )
            .sendAsync()
    }

    /**
     * Same shape as trackNamedPair; the decoded event name and keys decide what it records.
     */
    @JvmStatic
    fun trackKeyValue(
        type: String?,
        status: String?
    ) {
        EventBuilder.Factory
            .create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putObject(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                type
            )
            .putObject(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                status
            )
            .sendAsync()
    }

    /**
     * One nullable message under a single key; a null message sends the event with only the common
     * properties.
     */
    @JvmStatic
    fun trackMessage(message: String?) {
        EventBuilder.Factory
            .create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putObject(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                message
            )
            .sendAsync()
    }

    /**
     * Uses putLong so the times stay numeric. Duration is taken as given, not computed from start
     * and end: start 1000, end 4000 and duration 2500 are sent unchanged.
     */
    @JvmStatic
    fun onTrackAppTime(
        startTime: Long,
        endTime: Long,
        duration: Long
    ) {
        EventBuilder.Factory
            .create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putLong(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                startTime
            )
            .putLong(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                endTime
            )
            .putLong(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                duration
            )
            .sendAsync()
    }

    /**
     * Same result as a chained single putObject; a null value is omitted.
     */
    @JvmStatic
    fun trackValue(value: String?) {
        val builder = EventBuilder.Factory
            .create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        builder.putObject(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            value
        )
        builder.sendAsync()
    }

    @JvmStatic
    fun trackDefault() {
        val builder = EventBuilder.Factory
            .create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Both key and value are decoded constants, so this event carries no caller data.
        builder.putString(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        builder.sendAsync()
    }

    @JvmStatic
    fun trackUserInfo() {
        val builder = EventBuilder.Factory
            .create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Read from the saved config, separate from App.userId(), which populateProperties adds
        // under its own key.
        val userId = App.configRemb().savedUserId()
        builder.putString(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            userId
        )
        builder.putString(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        // putObject keeps the account status's own type instead of forcing it to a string.
        builder.putObject(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            App.configRemb().accountStatus()
        )
        builder.putString(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        // Logged on the calling thread before the event is queued, so the log line can appear
        // before the send happens.
        LogHelper.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                    App.configRemb().accountStatus()
        )
        builder.sendAsync()
    }
}
