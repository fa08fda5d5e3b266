/*
 * Abstracts the current time in milliseconds so callers such as ExpiringCache can use a
 * controllable clock.
 */
package app.util

interface TimeProvider {
    fun get(): Long

    class SystemTimeProvider : TimeProvider {
        override fun get(): Long = System.currentTimeMillis()
    }
}
