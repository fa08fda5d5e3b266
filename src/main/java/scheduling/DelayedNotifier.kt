/*
 * Schedules a one-shot callback after a delay and cancels such subscriptions. By default the delay
 * timer runs on RxJava's computation scheduler, and the sentinel is then delivered on the Android
 * main thread.
 */
package scheduling

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

object DelayedNotifier {
    // Value emitted once the delay has passed to trigger the action
    val sentinel = Any()
    fun scheduleDelayed(action: Consumer<in Any>, delay: Long, timeUnit: TimeUnit): Disposable =
        Observable.fromCallable { sentinel }
            .delay(delay, timeUnit)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(action)

    @JvmStatic
    fun disposeIfActive(subscription: Disposable?) {
        // Null or already-disposed subscriptions are skipped, so repeated calls are harmless.
        if (!isNullOrDisposed(subscription)) {
            subscription!!.dispose()
        }
    }

    fun isNullOrDisposed(subscription: Disposable?): Boolean {
        return subscription == null || subscription.isDisposed
    }
}
