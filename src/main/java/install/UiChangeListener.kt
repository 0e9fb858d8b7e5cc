/*
 * A single-method callback, so Kotlin callers can pass a lambda.
 */
package install

fun interface UiChangeListener {
    fun onUiChange()
}
