/*
 * Bridges Otto bus events into an RxJava stream of TopicsUpdatedOrigin values. Construction
 * registers this object with MainEventBus from a coroutine on the main dispatcher, so registration
 * happens later, on the main thread. Topic-list events map a numeric origin to an enum value, and
 * config updates always emit CONFIG_REQUEST. Subscribers receive only values emitted after they
 * subscribe.
 */
package app.ui2

import androidx.annotation.MainThread
import app.events.MainEventBus
import config.ConfigUpdatedEvent
import discover.TopicsUpdatedOrigin
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import topics.TopicsListUpdatedEvent

class TopicUpdateEvents {

    /**
     * PublishSubject keeps no history, so a late subscriber misses earlier emissions.
     */
    private val topicsSubject = PublishSubject.create<TopicsUpdatedOrigin>()

    init {
        // Launching on Dispatchers.Main defers registration until the main thread runs it, which
        // keeps the @MainThread call on that thread even when construction happens elsewhere.
        CoroutineScope(Dispatchers.Main).launch {
            refreshTopics()
            flowOf(Unit).collect()
        }
    }
    @MainThread
    private fun refreshTopics() = MainEventBus.bus.register(this)

    @com.squareup.otto.Subscribe
    fun onTopicsListUpdated(event: TopicsListUpdatedEvent) {
        // Only origins 0 to 3 are accepted; any other value throws IllegalArgumentException from
        // inside the bus callback.
        when (event.origin) {
            0 -> topicsSubject.onNext(TopicsUpdatedOrigin.DISCOVER)
            1 -> topicsSubject.onNext(TopicsUpdatedOrigin.TOPIC_DETAIL)
            2 -> topicsSubject.onNext(TopicsUpdatedOrigin.AUTHOR_DIALOG)
            3 -> topicsSubject.onNext(TopicsUpdatedOrigin.AUTHOR_FOLLOWED)
            else -> throw IllegalArgumentException("Unknown event origin: ${event.origin}")
        }
    }

    /**
     * hide() returns a plain Observable view of the subject, so callers cannot push values into
     * it.
     */
    fun observeTopics(): Observable<TopicsUpdatedOrigin> = topicsSubject.hide()

    @com.squareup.otto.Subscribe
    fun onConfigUpdated(configEvent: ConfigUpdatedEvent) {
        topicsSubject.onNext(TopicsUpdatedOrigin.CONFIG_REQUEST)
    }
}
