package podcast.data

import app.events.MainEventBus
import app.events.TopicErrorEvent
import app.events.TopicUpdatedEvent
import com.squareup.otto.Subscribe
import io.reactivex.Observable
import podcast.events.TacoUpdatedEvent

/**
 * Builds the podcast feature's stream of topic updates from the app's main bus: a stored topic
 * list gives Updated, a failed refresh gives Failure(isError = true). Subscribe on the main thread.
 */
class PodcastBuilder {

    fun build(): Observable<TacoUpdatedEvent> = Observable.create { emitter ->
        val subscriber = object {
            @Subscribe
            fun onTopicUpdated(event: TopicUpdatedEvent) {
                if (!event.isRefreshing) emitter.onNext(TacoUpdatedEvent.Updated(event.topicKey))
            }

            @Subscribe
            fun onTopicError(event: TopicErrorEvent) {
                emitter.onNext(TacoUpdatedEvent.Failure(event.topicKey, true))
            }
        }
        MainEventBus.bus.register(subscriber)
        emitter.setCancellable { MainEventBus.bus.unregister(subscriber) }
    }
}
