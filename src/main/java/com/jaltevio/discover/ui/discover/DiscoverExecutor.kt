/*
 * The executor of the Discover store. The bootstrap action, screen load, pull-to-refresh and retry
 * all run load. load collects repository.getTopics on the IO dispatcher and dispatches Show for
 * each emission, or DiscoverFailed on an error. A follow toggle writes through the repository off
 * the main thread and then reloads, and a topic tap becomes an OpenTopic label for the fragment.
 */
package com.jaltevio.discover.ui.discover

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import discover.DiscoverRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Loads the topic groups and applies follow toggles (off the main thread, then reloads). */
internal class DiscoverExecutor(
    private val repository: DiscoverRepository,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<DiscoverIntent, DiscoverAction, DiscoverStore.State, DiscoverMessage, DiscoverStore.Label>() {

    override fun executeAction(action: DiscoverAction) = load()

    override fun executeIntent(intent: DiscoverIntent) {
        when (intent) {
            DiscoverIntent.ScreenLoaded, DiscoverIntent.PullToRefresh, DiscoverIntent.RetryClicked -> load()
            is DiscoverIntent.TopicToggled -> scope.launch {
                // The toggle finishes before the reload starts, so the reload sees the new follow
                // state; if toggleTopic throws, the reload does not run.
                withContext(ioContext) { repository.toggleTopic(intent.item) }
                load()
            }
            is DiscoverIntent.TopicClicked -> publish(DiscoverStore.Label.OpenTopic(intent.item))
        }
    }

    private fun load() {
        scope.launch {
            // getTopics is called inside flow, so the call itself runs on ioContext and a throw
            // from it reaches catch as DiscoverFailed. Each load starts a new collection without
            // cancelling earlier ones.
            flow { emitAll(repository.getTopics()) }
                .flowOn(ioContext)
                .catch { dispatch(DiscoverMessage.DiscoverFailed(it)) }
                .collect { dispatch(DiscoverMessage.Show(it)) }
        }
    }
}
