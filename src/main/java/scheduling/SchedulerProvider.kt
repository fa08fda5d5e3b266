/*
 * Supplies io, main and single schedulers, plus four default transformers that apply them to
 * Single, Completable, Maybe and Observable streams through compose.
 */
package scheduling

import io.reactivex.CompletableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.Scheduler
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface SchedulerProvider {

    /**
     * All four transformers use this for subscribeOn, so upstream work starts on this scheduler.
     */
    fun ioScheduler(): Scheduler

    fun mainScheduler(): Scheduler

    fun singleScheduler(): Scheduler

    // Subscribes on the io scheduler and observes on the main scheduler
    fun <T> singleTransformer(): SingleTransformer<T, T> =
        SingleTransformer<T, T> { single ->
            single
                .subscribeOn(ioScheduler())
                .observeOn(mainScheduler())
        }

    /**
     * Like the other transformers, this looks up ioScheduler() and mainScheduler() when it is
     * applied. An implementation that returns other schedulers therefore changes every stream
     * composed with it.
     */
    fun completableTransformer(): CompletableTransformer =
        CompletableTransformer { completable ->
            completable
                .subscribeOn(ioScheduler())
                .observeOn(mainScheduler())
        }

    fun <T> maybeTransformer(): MaybeTransformer<T, T> =
        MaybeTransformer<T, T> { maybe ->
            maybe
                .subscribeOn(ioScheduler())
                .observeOn(mainScheduler())
        }

    fun <T> observableTransformer(): ObservableTransformer<T, T> =
        ObservableTransformer<T, T> { observable ->
            observable
                .subscribeOn(ioScheduler())
                .observeOn(mainScheduler())
        }

    /**
     * Production schedulers: the shared io pool, the Android main looper, and RxJava's
     * single-thread scheduler, which runs tasks in order.
     */
    class DefaultSchedulerProvider : SchedulerProvider {

        override fun ioScheduler(): Scheduler {
            return Schedulers.io()
        }

        override fun mainScheduler(): Scheduler {
            return AndroidSchedulers.mainThread()
        }

        override fun singleScheduler(): Scheduler {
            return Schedulers.single()
        }
    }
}
