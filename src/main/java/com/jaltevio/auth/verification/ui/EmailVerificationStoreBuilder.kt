/*
 * Creates the verification store from a StoreFactory and a prebuilt executor, and exposes it as
 * EmailVerificationContract by delegating Store to the created instance. The store starts in
 * Loading. Its bootstrapper hands VerificationEffect.Dismissed to the executor when the store
 * starts, and ReducerImpl turns the executor's messages into states.
 */
package com.jaltevio.auth.verification.ui

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.auth.verification.ui.EmailVerificationContract.Intent
import com.jaltevio.auth.verification.ui.EmailVerificationContract.State

/** Builds the verification store; it starts by handing the executor's navigator to the view. */
internal class EmailVerificationStoreBuilder(
    private val storeFactory: StoreFactory,
    private val executor: EmailVerificationExecutor
) {

    /**
     * executorFactory returns the one executor passed in, not a new instance.
     */
    fun build(): EmailVerificationContract =
        object : EmailVerificationContract, Store<Intent, State, Nothing> by storeFactory.create(
            name = "EmailVerificationStore",
            initialState = State.Loading,
            bootstrapper = SimpleBootstrapper(VerificationEffect.Dismissed),
            executorFactory = { executor },
            reducer = ReducerImpl
        ) {}

    private object ReducerImpl : Reducer<State, Message> {
        /**
         * Each message maps straight to a state and the previous state is ignored, so a result
         * fully replaces Initializing or Loading.
         */
        override fun State.reduce(msg: Message): State = when (msg) {
            is Message.Initializing -> State.Initializing(msg.navigation)
            Message.Result.Success -> State.Result.Success
            is Message.Result.Failure -> State.Result.Failure(msg.ssoError)
        }
    }
}
