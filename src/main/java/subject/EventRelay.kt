/*
 * Wraps MviKotlin's internal PublishSubject, hence the opt-in, behind a relay that exposes only
 * subscribe and onNext. A value sent while no observer is subscribed is lost. Because the
 * constructor is internal, EventRelays.create() is how code outside the module builds one.
 */
@file:OptIn(InternalMviKotlinApi::class)

package subject

import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import reactive.EventObserver
import reactive.EventSubscription

/** Passes each value to the observers subscribed at that moment. */
class EventRelay<T> internal constructor() {
    private val subject = PublishSubject<T>()

    fun subscribe(observer: EventObserver): EventSubscription = subject.subscribe(observer)

    fun onNext(value: T) = subject.onNext(value)
}

object EventRelays {
    fun <T> create(): EventRelay<T> = EventRelay()
}
