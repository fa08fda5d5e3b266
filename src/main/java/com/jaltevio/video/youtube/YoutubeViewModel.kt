package com.jaltevio.video.youtube

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.jaltevio.video.youtube.YoutubeStore.Intent
import kotlinx.coroutines.flow.map

class YoutubeViewModel(youtubeExecutor: TeaserStyleWeight) : ViewModel() {

    /**
     * One store per ViewModel, kept across view recreation and disposed only in onCleared.
     */
    private val store = TeaserItem(
        k1.d_2(l1.b()),
        youtubeExecutor
    ).create()

    override fun onCleared() {
        super.onCleared()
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

    /**
     * Called from each onViewCreated with the view lifecycle, so a recreated view rebinds to the
     * same store.
     */
    fun bind(view: YoutubeFragment, lifecycle: Lifecycle) {
        i1.c(lifecycle, e1.c_2.CREATE_DESTROY) {
            c(i1.b(store), view)
            // Fragment events reach the store only after passing through eventMapper.
            a(i1.a(view).map(eventMapper), store)
        }
    }
}
