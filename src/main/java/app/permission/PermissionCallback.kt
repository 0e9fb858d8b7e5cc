package app.permission

/** Result of a single permission asked through the app settings screen or the system dialog. */
interface PermissionCallback {
    fun onGranted()
    fun onDenied(shouldShowRationale: Boolean, fromSettings: Boolean)
}
