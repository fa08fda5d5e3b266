package com.jaltevio.discover.ui.norvador

import com.jaltevio.discover.ui.norvador.NorvaDorStore.NorvaDorIntent
import com.jaltevio.discover.ui.norvador.NorvaDorStore.NorvaDorLabel
import com.jaltevio.discover.ui.norvador.NorvaDorStore.NorvaDorState

/**
 * The store factory
 * It will generate the Mvi store implementation
 */
internal class NorvaDorStoreFactory(
    private val storeFactory: f1.g,
    val norvaDorExecutor: NorvaDorExecutor
) {
    /**
     * autoInit defaults to true; the view model relies on that default.
     */
    fun create(autoInit: Boolean = true): NorvaDorStore =
        object : NorvaDorStore,
            f1.d<NorvaDorIntent, NorvaDorState, NorvaDorLabel> by storeFactory.a<NorvaDorIntent, NorvaDorAction, NorvaDorMessage, NorvaDorState, NorvaDorLabel>(
                name = "NorvaDorStore",
                autoInit = autoInit,
                initialState = NorvaDorState.IdleState,
                bootstrapper = NorvaDorBootstrapper(),
                executorFactory = { norvaDorExecutor },
                reducer = StateReducer
            ) {}

    private class NorvaDorBootstrapper() :
        i1.e<NorvaDorAction>() {
        override fun invoke() {
            // Start is the only action this bootstrapper issues.
            b(action = NorvaDorAction.Start)
        }
    }

    private object StateReducer : f1.c<NorvaDorState, NorvaDorMessage> {
        /**
         * The previous state is ignored: each message fully replaces it, so Show after Error drops
         * the error.
         */
        override fun NorvaDorState.a(msg: NorvaDorMessage): NorvaDorState =
            when (msg) {
                is NorvaDorMessage.ErrorMessage -> NorvaDorState.Error(msg.t)
                is NorvaDorMessage.Show -> NorvaDorState.Show(
                        msg.discoverItems, msg.isInEditMode
                )
            }
    }
}
