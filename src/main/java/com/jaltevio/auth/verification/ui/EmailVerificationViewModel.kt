/*
 * Connects the email verification fragment to an MVIKotlin store, built from the given executor
 * with a logging store factory. bindView feeds store states into the view and maps view events
 * through UiStateMapper into store intents. These bindings last for the created-to-destroyed span
 * of the lifecycle passed in. The store lives as long as the view model and is disposed in
 * onCleared.
 */
package com.jaltevio.auth.verification.ui

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.map

internal class EmailVerificationViewModel(
    emailVerificationExecutor: EmailVerificationExecutor
) : ViewModel() {
    /**
     * Built once per view model, so the store outlives each fragment view while bindView redoes
     * the bindings for every view.
     */
    private val store =
        EmailVerificationStoreBuilder(
            storeFactory = LoggingStoreFactory(DefaultStoreFactory()),
            executor = emailVerificationExecutor
        ).build()

    private val uiStateMapper = UiStateMapper

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    fun bindView(
        view: EmailVerificationFragment,
        lifecycle: Lifecycle
    ) {
        // CREATE_DESTROY starts both bindings when the passed lifecycle is created and stops them
        // when it is destroyed.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            view.events.map(uiStateMapper) bindTo store
        }
    }

    // Translates view events into store intents.
    private object UiStateMapper : Function1<EmailVerificationIntent, EmailVerificationContract.Intent> {
        /**
         * The when is exhaustive over the sealed class, so a new EmailVerificationIntent subtype
         * will not compile until it is mapped here.
         */
        override fun invoke(p1: EmailVerificationIntent): EmailVerificationContract.Intent = when (p1) {
            is EmailVerificationIntent.VerifyEmail ->
                EmailVerificationContract.Intent.VerifyEmail(p1.token)
            EmailVerificationIntent.Close ->
                EmailVerificationContract.Intent.Dismiss
            is EmailVerificationIntent.DisplayErrorFragmentWithSingleButton ->
                EmailVerificationContract.Intent.DisplayErrorFragmentWithSingleButton(p1.title, p1.text, p1.buttonText)
            is EmailVerificationIntent.DisplayErrorFragmentWithTwoButtons ->
                EmailVerificationContract.Intent.DisplayErrorFragmentWithTwoButtons(
                    p1.title, p1.text, p1.leftButtonText, p1.rightButtonText
                )
        }
    }
}
