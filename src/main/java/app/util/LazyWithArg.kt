/*
 * Creates one value on first request from the given argument and reuses it afterwards, ignoring
 * later arguments.
 */
package app.util

internal open class LazyWithArg<T : Any, A : Any>(private val creator: (A) -> T) {

    @Volatile
    private var value: T? = null

    fun getOrCreate(arg: A): T {
        val local = value
        // The volatile field lets the fast path skip the lock, and the re-check inside the lock
        // prevents a second creation when two threads race.
        return local ?: synchronized(this) {
            (value ?: creator(arg).also { value = it })
        }
    }

}
