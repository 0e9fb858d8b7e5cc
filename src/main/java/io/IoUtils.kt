/*
 * Closes the Closeable if it is non-null and swallows any Exception thrown by close.
 */
package io

import java.io.Closeable

object IoUtils {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (_: Exception) {
        }
    }
}
