/*
 * Runs the splash screen's startup permission check and a set of single-permission requests keyed
 * by codes 3001 to 3004. requestPermissions asks, under code 3000, only for the startup
 * permissions not yet held. The activity forwards onRequestPermissionsResult and onActivityResult
 * here, and these either call afterPermissionGranted, ask again or open the app's settings screen.
 * Single-permission callers register a PermissionCallback through openAppSettings. When that
 * code's result arrives, the callback is removed from pendingCallbacks and told whether the
 * permission was granted or denied. All state lives in this object, so every activity that uses it
 * shares that state.
 */
package app.location

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import callback.ResultCallback
import util.StringChecks
import app.common.CrashReporter
import app.permission.PermissionCallback
import codec.StringDecoder
import com.android.base.helper.ToastUtil
import com.privoto.wuji.about_cocos.base.BaseAdaptActivity
import com.privoto.wuji.about_cocos.pager.SplashActivity
import java.util.ArrayList

object PermissionHelper {
    /**
     * Listener for the startup flow. It is set to null once all the startup permissions are held,
     * and calls through it do nothing after that.
     */
    private var callback: ResultCallback<String>? = null
    // Number of times the startup request (code 3000) came back with no results
    private var retryCount = 0
    /**
     * Callbacks waiting on a request code. Each one is removed when its result is delivered, so
     * one registration notifies at most once.
     */
    private val pendingCallbacks = SparseArray<PermissionCallback>()

    /**
     * Removes and returns the callback for a code, or null if none is registered. Removing it
     * keeps a second result for the same code from firing the callback again.
     */
    private fun takeCallback(requestCode: Int): PermissionCallback? {
        val callback = pendingCallbacks[requestCode]
        pendingCallbacks.delete(requestCode)
        return callback
    }

    /**
     * Used on return from the settings screen, where there is no grant array, so the permission's
     * current state is checked directly. It passes true as the second onDenied argument, where
     * notifyResults passes false, so the callback can tell the two paths apart.
     */
    private fun notifySinglePermission(activity: BaseAdaptActivity, requestCode: Int, permission: String) {
        takeCallback(requestCode)?.let { callback ->
            if (hasPermissions(activity, permission)) {
                callback.onGranted()
            } else {
                val shouldShowRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                callback.onDenied(shouldShowRationale, true)
            }
        }
    }

    /**
     * Only the first grant entry is read. An empty array, which Android returns when the request
     * is interrupted, counts as denied.
     */
    private fun notifyResults(requestCode: Int, grantResults: IntArray, shouldShowRationale: Boolean) {
        val callback = takeCallback(requestCode)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback?.onGranted()
        } else {
            callback?.onDenied(shouldShowRationale, false)
        }
    }

    /**
     * Returns false for a null activity. Entries rejected by StringChecks.isValid are skipped, so
     * an empty list, or one holding only such entries, returns true.
     */
    fun hasPermissions(activity: BaseAdaptActivity?, vararg permissions: String?): Boolean {
        if (activity == null) {
            return false
        }
        for (perm in permissions) {
            if (StringChecks.isValid(perm)) {
                val result = ContextCompat.checkSelfPermission(activity, perm!!)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Requests only the missing startup permissions, under code 3000. If none are missing, or the
     * platform is older than API 23, it goes straight to afterPermissionGranted. Inside this
     * object, notifyCallback is true only on return from settings, so the listener hears of
     * success there but not on the first check.
     */
    fun requestPermissions(activity: SplashActivity, notifyCallback: Boolean = false) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            val deniedList = ArrayList<String>()
            for (perm in permissions) {
                if (!hasPermissions(activity, perm)) {
                    deniedList.add(perm)
                }
            }
            if (deniedList.isEmpty()) {
                if (notifyCallback) {
                    callback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                callback = null
                activity.afterPermissionGranted()
            } else {
                ActivityCompat.requestPermissions(activity, deniedList.toTypedArray(), 3000)
            }
        } else {
            activity.afterPermissionGranted()
            callback = null
        }
    }

    /**
     * Code 3000 reruns the whole startup check, because the user may have changed any of those
     * permissions in settings. Codes 3001 to 3004 each recheck their single permission.
     */
    fun onActivityResult(activity: SplashActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            3000 -> requestPermissions(activity, true)
            3001 -> notifySinglePermission(activity, requestCode, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            3002 -> notifySinglePermission(activity, requestCode, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            3003 -> notifySinglePermission(activity, requestCode, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            3004 -> notifySinglePermission(activity, requestCode, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    /**
     * For code 3000, the first denied entry decides the outcome. If the system would still show a
     * rationale, the request is repeated. Otherwise settings open under code 3000, and their
     * return re-enters requestPermissions. Example: results [GRANTED, DENIED] with no rationale
     * open settings and stop the scan at index 1.
     */
    fun onRequestPermissionsResult(activity: SplashActivity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            3000 -> {
                if (grantResults.isNotEmpty()) {
                    var allGranted = true
                    for (index in grantResults.indices) {
                        if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false
                            val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                                activity,
                                permissions[index]
                            )
                            if (shouldShowRationale) {
                                requestPermissions(activity)
                            } else {
                                openAppSettings(activity, requestCode)
                                ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                callback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            }
                            break
                        }
                    }
                    if (allGranted) {
                        callback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        callback = null
                        activity.afterPermissionGranted()
                    } else {
                        // The listener hears of the denial but is not cleared, because the flow
                        // continues after the repeated request or the return from settings.
                        callback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                } else {
                    // Empty results are retried. On the fourth empty result retryCount reaches 4,
                    // which exceeds 3, so settings open and an exception is reported instead.
                    retryCount++
                    if (retryCount > 3) {
                        openAppSettings(activity, requestCode)
                        ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        CrashReporter.reportException(Exception(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                    } else {
                        requestPermissions(activity)
                    }
                }
            }
            // The rationale flag is read after the dialog closes. False together with a denial
            // usually means the user asked not to be prompted again.
            3001 -> notifyResults(
                requestCode,
                grantResults,
                ActivityCompat.shouldShowRequestPermissionRationale(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            )
            3002 -> notifyResults(
                requestCode,
                grantResults,
                ActivityCompat.shouldShowRequestPermissionRationale(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            )
            3003 -> notifyResults(
                requestCode,
                grantResults,
                ActivityCompat.shouldShowRequestPermissionRationale(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            )
            3004 -> notifyResults(
                requestCode,
                grantResults,
                ActivityCompat.shouldShowRequestPermissionRationale(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            )
        }
    }

    /**
     * Stores the optional callback before launching, so onActivityResult can find it by code.
     * Without a callback, any callback already stored for the code stays. A null activity returns
     * before anything is stored. The intent's data URI carries this app's package name.
     */
    fun openAppSettings(activity: BaseAdaptActivity?, requestCode: Int, callback: PermissionCallback? = null) {
        if (activity == null) {
            return
        }
        if (callback != null) {
            pendingCallbacks.put(requestCode, callback)
        }
        val intent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val uri = Uri.fromParts(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity.getPackageName(), null)
        intent.setData(uri)
        activity.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun clearCallbacks() {
        pendingCallbacks.clear()
    }
}
