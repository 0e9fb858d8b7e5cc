/*
 * Runs one blocking download on the thread that executes it and reports to an optional Callback
 * through a main-thread Handler. run() streams the body into a sibling .part file and posts
 * onStart with the content length. It posts onProgress after each chunk, then renames the file to
 * the target and posts onSuccess. Any exception, a non-success status included, posts onFailure
 * instead.
 */
package download

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** One HTTP download of [url] into [file]; progress is told to [callback] on the main thread. */
class DownloadTask(
    private val client: OkHttpClient,
    private val url: String,
    private val file: File,
    private val callback: Callback?
) : Runnable {

    abstract class Callback {
        open fun onStart(length: Long) {}
        open fun onProgress(current: Long, total: Long) {}
        open fun onFailure(message: String) {}
        open fun onSuccess(file: File) {}
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun run() {
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) throw IOException("HTTP " + response.code())
                // If the server sends no length this is -1, and that -1 is passed on as total.
                val total = body.contentLength()
                post { it.onStart(total) }
                file.parentFile?.mkdirs()
                // Writing to a .part file keeps a partial download from ever appearing under the
                // final name.
                val part = File(file.path + ".part")
                var current = 0L
                body.byteStream().use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            current += read
                            // The running count is copied so that each posted lambda reports the
                            // total at its own chunk, not a later value.
                            val done = current
                            post { it.onProgress(done, total) }
                        }
                    }
                }
                if (!part.renameTo(file)) throw IOException("cannot write " + file)
                post { it.onSuccess(file) }
            }
        } catch (e: Exception) {
            post { it.onFailure(e.message ?: e.toString()) }
        }
    }

    private fun post(action: (Callback) -> Unit) {
        // With no callback, nothing is posted.
        val cb = callback ?: return
        mainHandler.post { action(cb) }
    }
}
