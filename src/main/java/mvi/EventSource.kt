package mvi

import reactive.EventObserver
import reactive.EventSubscription

/** A view that reports its events to whoever observes it. */
interface EventSource {
    fun addEventObserver(observer: EventObserver): EventSubscription
}
