/*
 * Broadcasts AppEvents to coroutine collectors of eventFlow through a shared flow with no replay,
 * so collectors that start late miss earlier events; each event is logged before emission.
 */
package app.events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

object EventBus {
    private val events = MutableSharedFlow<AppEvent>()

    val eventFlow = events.asSharedFlow()

    suspend fun emit(event: AppEvent) {
        Timber.d("EventBus Emitting event = $event")
        events.emit(event)
    }
}
