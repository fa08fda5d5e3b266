/*
 * Owns the player's MVIKotlin store for the ViewModel's lifetime, so the executor's service
 * connection outlives a fragment view that rebinds. The reducer returns each message as the new
 * state, so the Model the executor dispatches is exactly what the view renders. open feeds an Open
 * event straight into the store.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.support.v4.media.MediaDescriptionCompat
import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerContract.Model
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerContract.SideEffect
import kotlinx.coroutines.Dispatchers

internal class PodcastPlayerViewModel : ViewModel() {

    private val store: Store<PodcastPlayerEvent, Model, SideEffect> = DefaultStoreFactory().create(
        name = "PodcastPlayerStore",
        initialState = Model.Idle,
        executorFactory = ::PodcastPlayerExecutor,
        reducer = Reducer<Model, Model> { msg -> msg }
    )

    /** Binds the fragment to the store for the view's lifetime. */
    fun attach(view: PodcastPlayerFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY connects the three bindings when the lifecycle is created and drops them
        // when it is destroyed. Main.immediate delivers on the main thread without reposting when
        // already there.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, Dispatchers.Main.immediate) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events bindTo store
        }
    }

    fun open(request: OpenRequest, description: MediaDescriptionCompat?, openedFromCard: Boolean, screenWidth: Int) {
        store.accept(PodcastPlayerEvent.Open(request, description, openedFromCard, screenWidth))
    }

    override fun onCleared() {
        // Disposing the store disposes the executor, which disconnects from the service.
        store.dispose()
    }
}
