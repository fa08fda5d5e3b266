/*
 * Creates the YouTube store from the given factory and the single executor instance passed in. The
 * bootstrapper emits Unit once, which the executor answers by dispatching Active. The reducer
 * takes each dispatched message as the new state.
 */
package com.jaltevio.video.youtube

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.video.youtube.YoutubeStore.Intent
import com.jaltevio.video.youtube.YoutubeStore.Model

/** Builds the YouTube screen's store; it starts Idle and turns Active as soon as it starts. */
class TeaserItem(private val storeFactory: StoreFactory, private val youtubeExecutor: TeaserStyleWeight) {

    fun create(): YoutubeStore =
        object : YoutubeStore, Store<Intent, Model, Nothing> by storeFactory.create(
            name = "YoutubeStore",
            initialState = Model.Idle,
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = { youtubeExecutor },
            reducer = Reducer<Model, Model> { msg -> msg },
        ) {}
}
