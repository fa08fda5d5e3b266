/*
 * Owns an MVI store, built by TeaserItem with a logging store factory, and wires it to
 * YoutubeFragment. Store states are rendered by the fragment, and fragment events are mapped to
 * store intents. The store lives as long as the view model, while each binding follows one view
 * lifecycle.
 */
package com.jaltevio.video.youtube

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.video.youtube.YoutubeStore.Intent
import kotlinx.coroutines.flow.map

/**
 * Because every constructor parameter has a default, Kotlin emits a no-argument constructor, which
 * the default factory behind viewModels() needs.
 */
class YoutubeViewModel(youtubeExecutor: TeaserStyleWeight = TeaserStyleWeight()) : ViewModel() {

    private val store = TeaserItem(
        LoggingStoreFactory(DefaultStoreFactory()),
        youtubeExecutor
    ).create()

    override fun onCleared() {
        super.onCleared()
        // Ends the store only when the view model is cleared, not on view recreation.
        store.dispose()
    }

    // Maps view events to store intents
    private val eventMapper: (Event) -> Intent = { event ->
        when (event) {
            is Event.LoadRequested -> Intent.Load(event.videoInput)
            is Event.PlayerReady -> Intent.Ready(event.player, event.playerStateListener, event.fullscreenListener, event.content, event.wasRestored)
            Event.AdStarted -> Intent.AdStarted
            Event.Finished -> Intent.Finished
            is Event.Error -> Intent.Error(event.message)
            Event.Loaded -> Intent.Loaded
            Event.VideoStarted -> Intent.VideoStarted
        }
    }

    fun bind(view: YoutubeFragment, lifecycle: Lifecycle) {
        // The bindings start when the view lifecycle is created and stop when it is destroyed, so
        // each new view binds afresh to the same store.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            // Each view event maps to exactly one intent, with its payload carried over unchanged.
            view.events.map(eventMapper) bindTo store
        }
    }
}
