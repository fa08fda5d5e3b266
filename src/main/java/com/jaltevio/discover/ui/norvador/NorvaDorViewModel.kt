package com.jaltevio.discover.ui.norvador

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.jaltevio.discover.ui.norvador.NorvaDorStore.NorvaDorIntent
import kotlinx.coroutines.flow.map

/**
 * ViewModel of the mvi component.
 * Subclasses must override [createExecutor]
 */
public abstract class NorvaDorViewModel : ViewModel() {
    /**
     * Lazy so createExecutor runs on first use, after the subclass is fully constructed; calling
     * it from the base constructor would see uninitialised subclass fields.
     */
    private val store: NorvaDorStore by lazy {
        NorvaDorStoreFactory(
            storeFactory = k1.d(
                storeFactory = l1.b()
            ),
            norvaDorExecutor = createExecutor()
        ).create()
    }

    /**
     * Maps the view events to the store intents.
     */
    private val intentMapper = { event: NorvaDorEvent ->
        when (event) {
            is NorvaDorEvent.LongClickEvent -> NorvaDorIntent.LongClick(event.items, event.selectedItem)
            is NorvaDorEvent.ToggleItemEvent -> NorvaDorIntent.ToggleItem(event.items, event.toggledItem)
            is NorvaDorEvent.ToggleEditModeEvent -> NorvaDorIntent.ToggleEditMode(event.items, event.editMode)
            is NorvaDorEvent.DeleteItemsEvent -> NorvaDorIntent.DeleteItems(event.items)
            is NorvaDorEvent.UndoDeletedItemsEvent -> NorvaDorIntent.UndoDeletedItems(event.items)
            is NorvaDorEvent.OpenItemEvent -> NorvaDorIntent.OpenItem(event.item)
        }
    }

    abstract fun createExecutor(): NorvaDorExecutor

    /**
     * If the store was never used, touching it here creates it just to dispose it.
     */
    override fun onCleared() {
        super.onCleared()

        store.dispose()
    }

    /**
     * The store outlives the view and is disposed only in onCleared, so each recreated fragment
     * rebinds to the same store and keeps its state.
     */
    fun onViewCreated(
        view: NorvaDorFragment,
        lifecycle: Lifecycle
    ) {
        i1.a.c(lifecycle, e1.c.CREATE_DESTROY) {
            c(
                stateFlow = i1.g.b(store),
                viewState = view
            )
            b(
                labelFlow = i1.g.a(store),
                sideEffect = { view.onSideEffect(it) }
            )
            a(
                intents = i1.h.a(view).map { intentMapper(it) },
                target = store
            )
        }
    }
}
