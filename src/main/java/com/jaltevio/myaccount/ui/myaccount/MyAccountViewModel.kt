/*
 * Owns an MVIKotlin store built by MyAccountFactory from the given executor, and connects it to a
 * MyAccountFragment. After onViewCreated, store states and labels flow to the view, and view
 * events become store intents. The store lives as long as the ViewModel and is disposed in
 * onCleared, so each new view binds to the same store.
 */
package com.jaltevio.myaccount.ui.myaccount

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.flow.map

internal class MyAccountViewModel(myAccountExecutor: MyAccountExecutor) : ViewModel() {

    /**
     * Built once when the ViewModel is constructed; LoggingStoreFactory wraps DefaultStoreFactory
     * so store activity is logged.
     */
    private val store =
        MyAccountFactory(
            com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()),
            myAccountExecutor
        )
            .create()

    fun onViewCreated(view: MyAccountFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts these bindings when the lifecycle is created and stops them on
        // destroy, so binding a new view does not leave the old bindings running.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.showLabel(it) }
            // Each MyAccountIntent from the view is converted by intentMapper before it reaches
            // the store.
            view.events.map { intentMapper(it) } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the store itself; the view bindings end on their own with the lifecycle.
        store.dispose()
    }

    // Translates view intents into store intents
    private val intentMapper:
        MyAccountIntent.() -> MyAccountComponent.Intent = IntentToActionMapper

    /**
     * The when has no else branch, so adding a MyAccountIntent variant fails to compile until it
     * is mapped here; intents that carry data pass their value on.
     */
    private object IntentToActionMapper : (MyAccountIntent) -> MyAccountComponent.Intent {
        override fun invoke(intent: MyAccountIntent): MyAccountComponent.Intent {
            return when (intent) {
                MyAccountIntent.Initialize -> MyAccountComponent.Intent.Initialize
                MyAccountIntent.Dispose -> MyAccountComponent.Intent.Dispose
                MyAccountIntent.Refresh -> MyAccountComponent.Intent.Refresh
                MyAccountIntent.Dismiss -> MyAccountComponent.Intent.Dismiss
                MyAccountIntent.Load -> MyAccountComponent.Intent.Load
                MyAccountIntent.OpenHelp -> MyAccountComponent.Intent.OpenHelp
                MyAccountIntent.EditEmail -> MyAccountComponent.Intent.EditEmail
                MyAccountIntent.Logout -> MyAccountComponent.Intent.Logout
                MyAccountIntent.OpenSettings -> MyAccountComponent.Intent.OpenSettings
                MyAccountIntent.DeleteAccount -> MyAccountComponent.Intent.DeleteAccount
                MyAccountIntent.ConfirmDelete -> MyAccountComponent.Intent.ConfirmDelete
                MyAccountIntent.ViewProfile -> MyAccountComponent.Intent.ViewProfile
                is MyAccountIntent.SetNotificationsEnabled ->
                    MyAccountComponent.Intent.SetNotificationsEnabled(intent.isChecked)
                MyAccountIntent.Back -> MyAccountComponent.Intent.Back
                is MyAccountIntent.SetDevModeEnabled ->
                    MyAccountComponent.Intent.SetDevModeEnabled(intent.apiEndPoint)
                MyAccountIntent.Close -> MyAccountComponent.Intent.Close
                MyAccountIntent.Resume -> MyAccountComponent.Intent.Resume
                MyAccountIntent.Retry -> MyAccountComponent.Intent.Retry
            }
        }
    }
}
