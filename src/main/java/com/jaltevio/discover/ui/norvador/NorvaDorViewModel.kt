/*
 * Owns a store that is built lazily and wrapped for logging, with its executor supplied by the
 * subclass, and wires that store to a fragment. onViewCreated binds store states to the view,
 * labels to handleSideEffect, and view events through intentMapper into the store. These bindings
 * are active between the lifecycle's create and destroy. onCleared disposes the store when the
 * ViewModel is cleared.
 */
package com.jaltevio.discover.ui.norvador

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.discover.ui.norvador.NorvaDorStore.NorvaDorIntent
import kotlinx.coroutines.flow.map

/**
 * ViewModel of the mvi component.
 * Subclasses must override [createExecutor]
 */
public abstract class NorvaDorViewModel : ViewModel() {
    /**
     * The store is built on first access, so createExecutor runs then rather than in the base
     * constructor, when subclass fields are not yet set. If nothing touched the store before
     * onCleared, that call builds it only to dispose it.
     */
    private val store: NorvaDorStore by lazy {
        NorvaDorStoreFactory(
            storeFactory = LoggingStoreFactory(
                delegate = DefaultStoreFactory()
            ),
            norvaDorExecutor = createExecutor()
        ).create()
    }

    /**
     * Maps the view events to the store intents.
     */
    private val intentMapper = { event: NorvaDorViewEvent ->
        when (event) {
            is NorvaDorViewEvent.LongClickAction -> NorvaDorIntent.LongClick(event.items, event.selectedItem)
            is NorvaDorViewEvent.ItemEditToggleAction -> NorvaDorIntent.ToggleItem(event.items, event.toggledItem)
            is NorvaDorViewEvent.EditToggleAction -> NorvaDorIntent.ToggleEditMode(event.items, event.editMode)
            is NorvaDorViewEvent.DeleteAction -> NorvaDorIntent.DeleteItems(event.items)
            is NorvaDorViewEvent.UndoAction -> NorvaDorIntent.UndoDeletedItems(event.items)
            is NorvaDorViewEvent.ClickAction -> NorvaDorIntent.OpenItem(event.item)
        }
    }

    abstract fun createExecutor(): NorvaDorExecutor

    override fun onCleared() {
        super.onCleared()

        store.dispose()
    }

    fun onViewCreated(
        view: NorvaDorFragment,
        lifecycle: Lifecycle
    ) {
        // Each call adds a new binder for a new view, while the store and its current state
        // survive. A recreated view therefore receives the latest state as soon as the binder
        // starts on create.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states.bindTo(
                view
            )
            store.labels.bindTo(
                { view.handleSideEffect(it) }
            )
            // intentMapper turns each event into exactly one intent. For example, ClickAction
            // becomes OpenItem with the same item.
            view.events.map { intentMapper(it) }.bindTo(
                store
            )
        }
    }
}
