/*
 * Builds the discover store by delegating every store method to the library's store factory. Each
 * store starts in the Initial state, and its bootstrapper dispatches Init as soon as the store
 * starts. The store's executor handles the intents and emits messages. The reducer maps each
 * message onto a new state.
 */
package com.jaltevio.discover.ui.discover

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

internal class DiscoverStoreFactory(
    private val storeFactory: StoreFactory,
    val discoverExecutor: DiscoverExecutor,
) {

    fun createStore(): DiscoverStore = DiscoverStoreImpl()

    private inner class DiscoverStoreImpl :
        DiscoverStore,
        Store<DiscoverIntent, DiscoverStore.State, DiscoverStore.Label> by storeFactory.create(
            name = "DiscoverStore",
            initialState = DiscoverStore.State.Initial,
            bootstrapper = DiscoverInitialIntent(),
            executorFactory = { discoverExecutor },
            reducer = DiscoverReducer
        )

    // Dispatches the initial action as soon as the store starts.
    private class DiscoverInitialIntent : CoroutineBootstrapper<DiscoverAction>() {
        override fun invoke() {
            dispatch(DiscoverAction.Init)
        }
    }

    private object DiscoverReducer : Reducer<DiscoverStore.State, DiscoverMessage> {
        /**
         * The current state is ignored: each message replaces the state entirely, so an Error
         * after Loaded discards the loaded items.
         */
        override fun DiscoverStore.State.reduce(msg: DiscoverMessage): DiscoverStore.State =
            when (msg) {
                is DiscoverMessage.Show -> DiscoverStore.State.Loaded(msg.discoverItems)
                is DiscoverMessage.DiscoverFailed -> DiscoverStore.State.Error(msg.t)
            }
    }
}
