package scheduling

import io.reactivex.Completable
import pi.CompositeDisposable
import ri.Action
import rn.Logger

/**
 * Nothing is returned; the only handle to the work is the one stored in disposables.
 */
fun runWithLogging(
    disposables: CompositeDisposable,
    schedulerProvider: SchedulerProvider,
    action: Action
) {
    val disposable = Completable
        .fromAction(action)
        .C(schedulerProvider.ioScheduler())
        .m(Logger.tree::debug)
        .y()

    disposables.b(disposable)
}
