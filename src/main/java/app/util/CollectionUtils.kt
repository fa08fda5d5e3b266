/*
 * Null-safe emptiness checks for any collection, where null counts as empty.
 */
package app.util

object CollectionUtils {
    @JvmStatic
    fun <T : Collection<*>> isNullOrEmpty(collection: T?): Boolean {
        return collection == null || collection.isEmpty()
    }

    fun <T : Collection<*>> isNotEmpty(collection: T?): Boolean {
        return collection != null && !collection.isEmpty()
    }
}
