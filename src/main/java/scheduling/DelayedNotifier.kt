package scheduling

import io.reactivex.Observable
import oi.AndroidRxSchedulers
import pi.Disposable
import ri.ActionConsumer
import java.util.concurrent.TimeUnit

object DelayedNotifier {
    // Value emitted once the delay has passed to trigger the action
    val sentinel = Any()
    /**
     * The action receives sentinel once, after the delay; dispose the returned handle to cancel
     * it.
     */
    fun scheduleDelayed(action: ActionConsumer<in Any>, delay: Long, timeUnit: TimeUnit): Disposable =
        Observable.fromCallable { sentinel }
            .delay(delay, timeUnit)
            .observeOn(AndroidRxSchedulers.a())
            .subscribe(action)

    /**
     * No-op for null or already disposed subscriptions, so repeated calls are harmless.
     */
    @JvmStatic
    fun disposeIfActive(subscription: Disposable?) {
        if (!isNullOrDisposed(subscription)) {
            // The !! cannot throw because the check above excludes null.
            subscription!!.dispose()
        }
    }

    fun isNullOrDisposed(subscription: Disposable?): Boolean {
        return subscription == null || subscription.isDisposed
    }
}
