package app.events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import rn.a_2

object EventBus {
    /**
     * No replay or buffer: emit suspends until every collector takes the event. With no
     * collectors, the event is lost.
     */
    private val events = MutableSharedFlow<AppEvent>()

    val eventFlow = events.asSharedFlow()

    suspend fun emit(event: AppEvent) {
        a_2.a.a("EventBus Emitting event = $event")
        events.emit(event)
    }
}
