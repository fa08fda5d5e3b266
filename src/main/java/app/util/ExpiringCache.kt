/*
 * Stores values by string key and treats any entry older than the expiration window as gone,
 * timing each entry from its put with an injectable TimeProvider. Expired entries are removed
 * lazily on get. contains only checks the key, so it can return true for an entry that get would
 * drop.
 */
package app.util

class ExpiringCache<T>(
    private val currentTime: TimeProvider = TimeProvider.SystemTimeProvider(),
    private val expirationMillis: Long = DEFAULT_EXPIRATION_MILLIS
) {
    private val entries = mutableMapOf<String, CacheableContent<T>>()

    fun get(key: String): T? {
        val entry = entries[key] ?: return null

        if (entry.isExpired()) {
            entries.remove(key)
            return null
        }

        return entry.content
    }

    fun contains(key: String): Boolean = entries.containsKey(key)

    fun put(key: String, content: T) {
        entries[key] = CacheableContent(
            timestamp = currentTime.get(),
            content = content
        )
    }

    data class CacheableContent<T>(
        val timestamp: Long,
        val content: T
    )

    fun CacheableContent<T>.isExpired(): Boolean =
        hasExpired(expirationMillis, this)

    /**
     * Expiry is strict: with the 30-minute default, an entry stored at 0 is still returned at
     * exactly 1,800,000 ms and dropped at 1,800,001.
     */
    private fun hasExpired(expireIn: Long, cachedContent: CacheableContent<T>): Boolean =
        currentTime.get() - cachedContent.timestamp > expireIn

    companion object {
        const val DEFAULT_EXPIRATION_MILLIS = 30 * 60 * 1000L
    }
}
