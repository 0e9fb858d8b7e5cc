package app.prefs

import android.content.Context

/** The channel kept in the app's preferences under "channel". */
object ChannelPrefs {
    private const val KEY = "channel"

    fun getChannel(context: Context, defaultValue: String): String? {
        return context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .getString(KEY, defaultValue)
    }
}
