package app.apk

import java.io.File
import java.util.zip.ZipFile

/** Reads the channel that a packager wrote into the APK file. */
object ChannelFile {
    private const val ENTRY_PREFIX = "META-INF/channel_"

    /** The channel named by an entry META-INF/channel_<name>, or null. */
    fun readApkChannel(file: File): String? {
        return try {
            ZipFile(file).use { zip ->
                zip.entries().asSequence()
                    .map { it.name }
                    .firstOrNull { it.startsWith(ENTRY_PREFIX) && it.length > ENTRY_PREFIX.length }
                    ?.substring(ENTRY_PREFIX.length)
            }
        } catch (e: Exception) {
            null
        }
    }

    /** The channel written as the APK's zip comment, or null. */
    fun readTextChannel(file: File): String? {
        return try {
            ZipFile(file).use { zip -> zip.comment?.trim()?.takeIf { it.isNotEmpty() } }
        } catch (e: Exception) {
            null
        }
    }
}
