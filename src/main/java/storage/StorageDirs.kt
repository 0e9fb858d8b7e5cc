package storage

import android.os.Environment
import com.android.base.application.BaseApp
import java.io.File

/** The app's folders: a base (cache) folder for generated files, and a download folder. */
object StorageDirs {

    @JvmStatic
    fun getBaseDir(): File {
        val context = BaseApp.instance().applicationContext
        return (context.externalCacheDir ?: context.cacheDir).apply { mkdirs() }
    }

    @JvmStatic
    fun getDownloadDir(): File {
        val context = BaseApp.instance().applicationContext
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "download")
        return dir.apply { mkdirs() }
    }
}
