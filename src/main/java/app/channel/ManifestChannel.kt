package app.channel

import android.content.Context
import android.content.pm.PackageManager

/** The channel given as the manifest's application meta-data "CHANNEL". */
object ManifestChannel {
    private const val KEY = "CHANNEL"

    fun getChannel(context: Context): String? {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get(KEY)?.toString()
        } catch (e: Exception) {
            null
        }
    }
}
