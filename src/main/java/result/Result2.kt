/*
 * Base for Ok and Err. value is null for every Err.
 */
package result

sealed class Result2<out V, out E> {

    abstract val value: V?

    companion object
}
