/*
 * Runs an action once on the io scheduler and logs failures at debug level. The subscription joins
 * the given CompositeDisposable, so clearing it cancels pending work.
 */
package scheduling

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import logging.Logger

fun runWithLogging(
    disposables: CompositeDisposable,
    schedulerProvider: SchedulerProvider,
    action: Action
) {
    val disposable = Completable
        .fromAction(action)
        .subscribeOn(schedulerProvider.ioScheduler())
        .doOnError(Logger.tree::debug)
        .subscribe({}, {})

    disposables.add(disposable)
}
