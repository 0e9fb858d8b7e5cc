package app.permission

/** Tells whether a runtime permission is granted. */
fun interface PermissionItem {
    fun hasPermission(permission: String): Boolean
}
