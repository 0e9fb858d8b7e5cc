package app.device

import android.os.Build

/** Platform checks and ids the app's services use. */
object DeviceCompat {
    private const val INITIALIZE_JOB_ID = 1001

    @JvmStatic fun supportsOreo(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @JvmStatic fun jobId(): Int = INITIALIZE_JOB_ID
}
