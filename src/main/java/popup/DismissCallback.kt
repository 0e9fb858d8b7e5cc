package popup

/** Told by a popup renderer when its closing animation has ended. */
interface DismissCallback {
    fun onDismiss()
}
