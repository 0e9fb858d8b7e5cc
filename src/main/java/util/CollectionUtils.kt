/*
 * Null-safe emptiness checks in which null counts as empty, so isNotEmpty(null) is false.
 */
package util

object CollectionUtils {
    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun isNotEmpty(collection: Collection<*>?): Boolean = !isEmpty(collection)
}
