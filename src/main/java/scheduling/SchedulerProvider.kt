package scheduling

import io.reactivex.CompletableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.f0_2
import io.reactivex.p_2
import jj.RxSchedulers
import oi.AndroidRxSchedulers

/**
 * Every transformer takes its schedulers from ioScheduler and mainScheduler, so overriding those
 * two retargets all four.
 */
interface SchedulerProvider {

    fun ioScheduler(): Scheduler

    fun mainScheduler(): Scheduler

    fun singleScheduler(): Scheduler

    // Subscribes on the io scheduler and observes on the main scheduler
    fun <T> singleTransformer(): f0_2<T, T> =
        f0_2<T, T> { single ->
            single
                .F(ioScheduler())
                .v(mainScheduler())
        }

    fun completableTransformer(): CompletableTransformer =
        CompletableTransformer { completable ->
            completable
                .C(ioScheduler())
                .v(mainScheduler())
        }

    fun <T> maybeTransformer(): p_2<T, T> =
        p_2<T, T> { maybe ->
            maybe
                .n(ioScheduler())
                .j(mainScheduler())
        }

    /**
     * Schedulers are fetched when the transformer is applied, not when it is created.
     */
    fun <T> observableTransformer(): ObservableTransformer<T, T> =
        ObservableTransformer<T, T> { observable ->
            observable
                .subscribeOn(ioScheduler())
                .observeOn(mainScheduler())
        }

    /**
     * singleScheduler is not used by any of the transformers above.
     */
    class DefaultSchedulerProvider : SchedulerProvider {

        override fun ioScheduler(): Scheduler {
            return RxSchedulers.c()
        }

        override fun mainScheduler(): Scheduler {
            // The !! fails fast with a NullPointerException rather than returning a null
            // Scheduler.
            return AndroidRxSchedulers.a()!!
        }

        override fun singleScheduler(): Scheduler {
            return RxSchedulers.e()
        }
    }
}
