/*
 * Exposes static JVM entry points that forward continuation interception to CoroutineImplBase and
 * publish the suspension marker read through CoroutineIntrinsicsBase.
 */
package coroutine

import sj.Continuation
import zj.ContinuationFunction
import zj.ContinuationFunctionWithReceiver

object CoroutineIntrinsics : CoroutineIntrinsicsBase() {
    @JvmStatic
    fun <T> ContinuationFunction<T>.interceptLambda(completion: Continuation<Any?>) =
        CoroutineImplBase.interceptLambda(this, completion)

    @JvmStatic
    fun <T, R> ContinuationFunctionWithReceiver<R, T>.interceptLambdaWithReceiver(
        receiver: R,
        completion: Continuation<Any?>
    ) =
        CoroutineImplBase.interceptLambdaWithReceiver(this, receiver, completion)

    @JvmStatic
    fun <T> Continuation<T>.interceptContinuation(): Continuation<Any?> =
        CoroutineImplBase.interceptContinuation(this)

    /**
     * Reads the marker through the getter on every access instead of storing it in a field.
     */
    @JvmStatic
    val SUSPENDED: Any? get() = getSuspendedMarker()
}
