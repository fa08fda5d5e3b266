/*
 * Returns CoroutineState.COROUTINE_SUSPENDED as the suspension marker for subclasses to read.
 */
package coroutine

open class CoroutineIntrinsicsBase internal constructor() : CoroutineImplBase() {
    companion object {
        @JvmStatic
        fun getSuspendedMarker(): Any? = CoroutineState.COROUTINE_SUSPENDED
    }
}
