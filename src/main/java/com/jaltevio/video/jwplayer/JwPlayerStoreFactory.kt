/*
 * Builds an MVIKotlin store for the player, and the handle delegates every Store member to it. The
 * store starts in the Initial view state, a bootstrapper dispatches Init, the injected executor
 * handles intents, and the reducer turns SetupPlayer messages into a Setup state. Intents are
 * PlayerEffect values and labels are view side effects.
 */
package com.jaltevio.video.jwplayer

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.jaltevio.video.jwplayer.PlayerEffect as Intent
import com.jaltevio.video.jwplayer.JwPlayerContract.ViewSideEffect as SideEffect
import com.jaltevio.video.jwplayer.PlayerContract.ViewState

class JwPlayerStoreFactory(
    private val storeFactory: StoreFactory,
    val jwPlayerExecutor: JwPlayerExecutor
) {

    fun createStore() : PlayerContract = JwPlayerStoreHandle(this)

    class JwPlayerStoreHandle(factory: JwPlayerStoreFactory) : PlayerContract, Store<Intent, ViewState, SideEffect> by factory.storeFactory.create(
            name = "JwPlayerStore",
            initialState = ViewState.Initial,
            bootstrapper = PlayerInitAction(),
            executorFactory = factory::jwPlayerExecutor,
            reducer = reducer
        )

    private class PlayerInitAction : CoroutineBootstrapper<PlayerAction>() {
        override fun invoke() {
            dispatch(PlayerAction.Init)
        }
    }

    private object reducer : Reducer<ViewState, PlayerIntent> {
        /**
         * The when is exhaustive over the single PlayerIntent subclass, so a new subclass needs a
         * branch here.
         */
        override fun ViewState.reduce(msg: PlayerIntent): ViewState = when (msg) {
            is PlayerIntent.SetupPlayer -> ViewState.Setup(msg.license)
        }
    }

}
