/*
 * Owns the JW Player store, built with this package's executor, for the view model's lifetime and
 * disposes of it in onCleared. attachView links a fragment to the store: the fragment's player
 * events flow in, labels become side effects on the fragment, and store states are mapped to the
 * screen's own ViewState before delivery.
 */
package com.jaltevio.video.jwplayer

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.video.jwplayer.JwPlayerContract.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import mvi.EventSource

class JwPlayerViewModel : ViewModel() {

    private val store: PlayerContract = JwPlayerStoreFactory(DefaultStoreFactory(), JwPlayerExecutor()).createStore()

    /** Binds the fragment to the store for the view's lifetime; its events first, so none is missed. */
    fun attachView(view: JwPlayerFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts the bindings at create and stops them at destroy of the given
        // lifecycle. Main.immediate delivers on the main thread without re-posting when already on
        // it.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, Dispatchers.Main.immediate) {
            view.events() bindTo store
            store.labels bindTo { view.handleSideEffect(it) }
            store.states.map(::toViewState) bindTo { view.accept(it) }
        }
    }

    private fun toViewState(state: PlayerContract.ViewState): ViewState = when (state) {
        PlayerContract.ViewState.Initial -> ViewState.Idle
        is PlayerContract.ViewState.Setup -> ViewState.Share(state.license)
    }

    private fun EventSource.events(): Flow<PlayerEffect> = callbackFlow {
        // The cast throws if the source emits anything that is not a PlayerEffect. awaitClose
        // keeps the flow open until the binder cancels it, then removes the observer.
        val subscription = addEventObserver(observer { trySend(it as PlayerEffect) })
        awaitClose { subscription.dispose() }
    }

    override fun onCleared() {
        store.dispose()
    }
}
