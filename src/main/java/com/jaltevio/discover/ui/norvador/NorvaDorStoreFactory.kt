/*
 * Builds the store. The bootstrapper dispatches Start when the store initializes. The supplied
 * executor receives actions and intents, and it produces messages and labels. StateReducer then
 * folds those messages into state. The logging and storage behaviour come from whichever
 * StoreFactory the caller passes in.
 */
package com.jaltevio.discover.ui.norvador

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.jaltevio.discover.ui.norvador.NorvaDorStore.NorvaDorIntent
import com.jaltevio.discover.ui.norvador.NorvaDorStore.NorvaDorLabel
import com.jaltevio.discover.ui.norvador.NorvaDorStore.NorvaDorState

/**
 * The store factory
 * It will generate the Mvi store implementation
 */
internal class NorvaDorStoreFactory(
    private val storeFactory: StoreFactory,
    val norvaDorExecutor: NorvaDorExecutor
) {
    /**
     * When autoInit is false, the bootstrapper does not run until the caller initializes the store
     * itself. The executorFactory lambda returns the stored norvaDorExecutor, so every store this
     * factory creates gets that same instance.
     */
    fun create(autoInit: Boolean = true): NorvaDorStore =
        object : NorvaDorStore,
            Store<NorvaDorIntent, NorvaDorState, NorvaDorLabel> by storeFactory.create<NorvaDorIntent, NorvaDorAction, NorvaDorMessage, NorvaDorState, NorvaDorLabel>(
                name = "NorvaDorStore",
                autoInit = autoInit,
                initialState = NorvaDorState.IdleState,
                bootstrapper = NorvaDorBootstrapper(),
                executorFactory = { norvaDorExecutor },
                reducer = StateReducer
            ) {}

    private class NorvaDorBootstrapper() :
        CoroutineBootstrapper<NorvaDorAction>() {
        override fun invoke() {
            // Start is the single action sent by the bootstrapper, and it goes out once when the
            // store initializes.
            dispatch(NorvaDorAction.Start)
        }
    }

    private object StateReducer : Reducer<NorvaDorState, NorvaDorMessage> {
        /**
         * The receiver state is ignored, so each message replaces it wholesale. For example, a
         * Show that arrives after an Error clears the error, and edit mode is taken only from the
         * message.
         */
        override fun NorvaDorState.reduce(msg: NorvaDorMessage): NorvaDorState =
            when (msg) {
                is NorvaDorMessage.ErrorMessage -> NorvaDorState.Error(msg.t)
                is NorvaDorMessage.Show -> NorvaDorState.Show(
                        msg.discoverItems, msg.isInEditMode
                )
            }
    }
}
