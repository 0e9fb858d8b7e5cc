/*
 * Wraps the ActivityResult permission API in an RxJava Observable. If the permission is already
 * granted, request() emits true at once. Otherwise each subscription registers a launcher under a
 * new key and launches the prompt. When the answer arrives, it unregisters the launcher, emits the
 * result and completes.
 */
package permission

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.activity.ComponentActivity
import android.content.pm.PackageManager
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Asks for one runtime permission and emits whether it is granted.
 */
class PermissionRequester(private val activity: ComponentActivity) {
    fun request(permission: String): Observable<Boolean> {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return Observable.just(true)
        }
        return Observable.create { emitter ->
            val key = "permission#" + nextKey.incrementAndGet()
            lateinit var launcher: ActivityResultLauncher<String>
            launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.RequestPermission()) { granted ->
                launcher.unregister()
                emitter.onNext(granted)
                emitter.onComplete()
            }
            launcher.launch(permission)
        }
    }

    private companion object {
        val nextKey = AtomicInteger()
    }
}
