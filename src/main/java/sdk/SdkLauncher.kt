package sdk

import android.content.Context
import com.android.base.helper.LogUtil
import env.AppEnv

/** Starts the app's SDK session once, with the app key and the values in [AppEnv]. */
object SdkLauncher {
    @JvmStatic
    var startedAt: Long = 0L
        private set

    @JvmStatic
    fun start(context: Context, appKey: String?) {
        if (startedAt != 0L) return
        if (appKey.isNullOrEmpty() || !AppEnv.getInstance().isReady) {
            LogUtil.d("SdkLauncher: not started, no app key or environment")
            return
        }
        startedAt = System.currentTimeMillis()
        LogUtil.d("SdkLauncher: started for ", context.packageName, " channel ", AppEnv.getInstance().channel)
    }
}
