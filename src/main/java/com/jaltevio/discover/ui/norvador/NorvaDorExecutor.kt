package com.jaltevio.discover.ui.norvador

import analytics.Analytics
import com.jaltevio.discover.ui.norvador.NorvaDorStore.NorvaDorLabel
import com.jaltevio.discover.ui.norvador.NorvaDorStore.Intent
import com.jaltevio.discover.ui.norvador.NorvaDorStore.State
import discover.DiscoverRepository
import discover.FollowedItem
import discover.UpdatedOrigin
import i1.f_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.collect
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.withContext
import app.ui2.TopicUpdateEvents

abstract class NorvaDorExecutor(
    open val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher,
    val repository: DiscoverRepository,
    val analytics: Analytics
) : f_2<Intent, Action, State, NorvaDorMessage, NorvaDorLabel>(mainContext) {

    abstract suspend fun loadFollowedItems(): Flow<List<FollowedItem>>

    override fun s(action: Action, getState: () -> State) {
        when (action) {
            is Action.Start -> {
                loadData()
                bindTopicUpdate()
            }
        }
    }

    override fun t(intent: Intent, getState: () -> State) {
        when (intent) {
            is Intent.ToggleEditModeIntent -> loadData(intent.isEditMode)
            is Intent.DeleteItemsIntent -> deleteItems(intent.items)
            is Intent.LongClickIntent -> displaySelection(intent.items, intent.selectedItem)
            is Intent.OpenItemIntent -> openItem(intent.item)
            is Intent.ToggleItemIntent -> handleSelection(intent.items, intent.toggledItem)
            is Intent.UndoDeletedItemsIntent -> undoDelete(intent.items)
        }
    }

    // Reloads the list whenever topics are updated from anywhere other than this screen
    private fun bindTopicUpdate() {
        u().launch {
            TopicUpdateEvents().observeTopics()
                .filter { it != UpdatedOrigin.DISCOVER }
                .asFlow()
                .asFlowable()
                .collect { loadData() }
        }
    }

    private fun loadData(forceRefresh: Boolean = false) {
        u().launch {
            // Items are loaded and collected on ioContext. A flow error becomes a ShowError
            // message instead of reaching the coroutine, and no further lists follow.
            withContext(ioContext) {
                loadFollowedItems()
                    .catch { emitUiState(NorvaDorMessage.ShowError(it)) }
                    .collect { displayData(it, forceRefresh) }
            }
        }
    }

    private fun deleteItems(items: List<FollowedItem>) {
        // Only flagged items are deleted and offered for undo. With none flagged, an empty list
        // still goes to the repository.
        val selectedItems = items.filter { it.isSelected }

        u().launch {
            repository.markDeleted(selectedItems)

            // These steps run in order only after markDeleted returns: tracking, then the undo
            // label with the selected items, then a reload with the flag set to true.
            flowOf(Unit)
                .map { trackDeletedItems(items) }
                .map { emitState(NorvaDorLabel.UndoSnackBarLabel(selectedItems)) }
                .map { loadData(true) }
                .collect()
        }
    }

    private fun undoDelete(items: List<FollowedItem>) {
        u().launch {
            repository.restoreItems(items)

            flowOf(Unit)
                .map { trackSelectedItems(items) }
                .map { loadData(true) }
                .collect()
        }
    }

    private fun openItem(item: FollowedItem) {
        trackFollowedItemOpened(item)
        emitState(NorvaDorLabel.OpenItemLabel(item))
    }

    private fun displayData(items: List<FollowedItem>, isOpen: Boolean) {
        u().launch {
            withContext(mainContext) {
                emitUiState(NorvaDorMessage.ShowMessage(items.appendFooter(), isOpen))
            }
        }
    }

    private fun displaySelection(items: List<FollowedItem>, selection: FollowedItem) {
        // The flag passed on is always true, whatever the current state.
        displayData(items.map { it.updateSelection(selection) }, true)
    }

    // A non-empty list gets a trailing footer item
    private fun List<FollowedItem>.appendFooter(): List<FollowedItem> {
        // An empty list is returned as is, with no footer. Three items become four, the last one
        // from FollowedItem.create().
        return if (isNotEmpty()) {
            ArrayList<FollowedItem>().apply {
            addAll(this@appendFooter)
            add(FollowedItem.create())
        } } else { this }
    }

    private fun handleSelection(items: List<FollowedItem>, selection: FollowedItem) {
        displaySelection(items, selection)
    }

    // Flips the selection of the item matching the given one, using the given item's current state
    private fun FollowedItem.updateSelection(selection: FollowedItem): FollowedItem =
        if (id == selection.id) copy(isSelected = !selection.isSelected) else this

    private fun trackSelectedItems(items: List<FollowedItem>) {
        u().launch {
            items.forEach { analytics.trackSelect(it.itemId) }
        }
    }

    private fun trackDeletedItems(items: List<FollowedItem>) {
        u().launch {
            items.forEach { analytics.trackDelete(it.itemId) }
        }
    }

    private fun trackFollowedItemOpened(item: FollowedItem) {
        u().launch { analytics.trackOpen(item.itemId) }
    }

    private fun emitState(emitState: NorvaDorLabel) = v(emitState)

    private fun emitUiState(uiMessage: NorvaDorMessage) = r(uiMessage)
}
