package download

import android.net.Uri
import okhttp3.OkHttpClient
import storage.StorageDirs
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Downloads files (update APKs, browser downloads) into StorageDirs' download folder. */
class Downloader private constructor() {

    private val client = OkHttpClient()
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun download(url: String?) {
        download(url, null, null)
    }

    /** Downloads [url] to a file named after [name] (else the URL's last segment). */
    fun download(url: String?, name: String?, callback: DownloadTask.Callback?) {
        if (url.isNullOrEmpty()) {
            callback?.onFailure("no url")
            return
        }
        val fileName = if (name.isNullOrEmpty()) Uri.parse(url).lastPathSegment ?: url.hashCode().toString() else "$name.apk"
        executor.execute(DownloadTask(client, url, File(StorageDirs.getDownloadDir(), fileName), callback))
    }

    companion object {
        private val downloader by lazy { Downloader() }

        @JvmStatic
        fun getInstance(): Downloader = downloader
    }
}
