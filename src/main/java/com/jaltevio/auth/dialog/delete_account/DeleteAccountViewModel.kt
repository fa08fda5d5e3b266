/*
 * Owns an MVIKotlin delete-account store built with a logging store factory, and connects it to a
 * view. bindView sends store states and labels to the view, and passes view events through
 * StateMapper into the store. onCleared disposes the store.
 */
package com.jaltevio.auth.dialog.delete_account

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import deleteaccount.DeleteAccountComponent
import deleteaccount.DeleteAccountExecutor
import deleteaccount.DeleteAccountView
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import kotlinx.coroutines.flow.map
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory

class DeleteAccountViewModel(
    private val deleteAccountExecutor: DeleteAccountExecutor,
) : ViewModel() {

    /**
     * Created once per ViewModel, so it outlives any single view. Each bindView call adds another
     * binding to this same store.
     */
    private val store = DeleteAccountComponent(
        storeFactory = LoggingStoreFactory(DefaultStoreFactory()),
        deleteExecutor = deleteAccountExecutor
    ).getStore()
    private val mapper = StateMapper

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    fun bindView(view: DeleteAccountView, lifecycle: Lifecycle) {
        // The bindings are active from the lifecycle's create until its destroy.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            // Labels also go to view.render, so one method receives both states and one-off
            // labels.
            store.labels bindTo { view.render(it) }
            view.events.map { mapper(it) } bindTo store
        }
    }
}
