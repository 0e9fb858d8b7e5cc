/*
 * Works out the app's distribution channel and records it with the app config. The lookup tries
 * each source in turn and falls through only while the result is still empty. The first channel
 * ever found is also stored in preferences as the old channel, so later runs report both the
 * current and the first value.
 */
package app.common

import android.content.Context
import android.content.pm.ApplicationInfo
import app.apk.ChannelFile
import app.channel.ManifestChannel
import app.prefs.ChannelPrefs
import codec.StringDecoder
import util.StringChecks
import com.android.base.application.BaseApp
import com.android.base.helper.Pref
import com.kwai.monitor.payload.TurboHelper
import com.privoto.wuji.application.App
import java.io.File

object ChannelHelper {
    /**
     * Returns the path of the app APK file.
     *
     * @param context Application env
     * @return Path of APK
     */
    private fun getSourcePath(context: Context): String? {
        // Any failure while reading application info is printed and turned into null, which later
        // yields an empty channel.
        return try {
            val appInfo: ApplicationInfo = context.applicationInfo ?: return null
            appInfo.sourceDir
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun getChannel(context: Context?): String {
        // Lookup order is TurboHelper, then the channel stored in the APK file, then the manifest,
        // then ChannelPrefs. Each source is always read from BaseApp.instance().
        var channel = TurboHelper.getChannel(BaseApp.instance()) ?: ""

        if (StringChecks.isNullOrEmpty(channel)) {
            channel = getChannelFromContext(BaseApp.instance())

            if (StringChecks.isNullOrEmpty(channel)) {
                channel = ManifestChannel.getChannel(BaseApp.instance()) ?: ""

                if (StringChecks.isNullOrEmpty(channel)) {
                    channel = ChannelPrefs.getChannel(BaseApp.instance(), "") ?: ""
                }
            }
        }

        // If every source came back empty, a decoded fallback value is used instead.
        if (StringChecks.isNullOrEmpty(channel)) {
            channel = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        val oldChannel = Pref.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        // On the first run no old channel is stored, so the current channel is saved as both
        // current and old and written to preferences for later runs.
        if (StringChecks.isNullOrEmpty(oldChannel)) {
            App.configRemb()
                .setChannel(channel)
                .setOldChannel(channel)
                .save()

            Pref.edit().putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), channel).apply()
        } else {
            // Otherwise the stored first channel is kept as the old channel.
            App.configRemb().setChannel(channel).setOldChannel(oldChannel!!).save()
        }

        return channel
    }

    private fun readChannelFile(file: File): String {
        // The APK channel read is tried before the text format, and an empty string is returned
        // when both give null.
        var channel = ChannelFile.readApkChannel(file)

        if (channel == null) {
            channel = ChannelFile.readTextChannel(file)
        }

        return channel ?: ""
    }

    /**
     * A null or empty path skips file reading and gives an empty channel.
     */
    private fun getChannelFromPath(path: String?): String {
        return if (StringChecks.isNullOrEmpty(path)) {
            ""
        } else {
            readChannelFile(File(path!!))
        }
    }

    private fun getChannelFromContext(context: Context): String {
        return getChannelFromPath(getSourcePath(context))
    }
}
