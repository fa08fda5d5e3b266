/*
 * Drives a followed-items list screen as an MVIKotlin executor, turning the start action and user
 * intents into list messages for the reducer and one-off labels. Lists come from the subclass's
 * loadFollowedItems on ioContext, and each one passes through displayData, which appends a footer
 * and dispatches Show on mainContext. Load errors are dispatched as ErrorMessage. Deletes and
 * undos change follows in the repository first, then record analytics and reload with the flag
 * set.
 */
package com.jaltevio.discover.ui.norvador

import analytics.Analytics
import com.jaltevio.discover.ui.norvador.NorvaDorStore.NorvaDorLabel
import com.jaltevio.discover.ui.norvador.NorvaDorStore.NorvaDorIntent as Intent
import com.jaltevio.discover.ui.norvador.NorvaDorStore.NorvaDorState as State
import com.jaltevio.discover.ui.norvador.NorvaDorAction as Action
import discover.DiscoverRepository
import com.jaltevio.discover.data.FollowedItem
import discover.TopicsUpdatedOrigin as UpdatedOrigin
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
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

/**
 * Subclasses supply loadFollowedItems; mainContext is also handed to CoroutineExecutor as its main
 * context.
 */
abstract class NorvaDorExecutor(
    open val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher,
    val repository: DiscoverRepository,
    val analytics: Analytics
) : CoroutineExecutor<Intent, Action, State, NorvaDorMessage, NorvaDorLabel>(mainContext) {

    /**
     * Each list the returned flow emits is displayed, so a flow that keeps emitting keeps the
     * screen updated.
     */
    abstract suspend fun loadFollowedItems(): Flow<List<FollowedItem>>

    override fun executeAction(action: Action) {
        when (action) {
            is Action.Start -> {
                // Start both loads the list and subscribes to topic updates; this loadData call
                // passes false as its flag.
                loadData()
                bindTopicUpdate()
            }
        }
    }

    override fun executeIntent(intent: Intent) {
        when (intent) {
            is Intent.ToggleEditMode -> loadData(intent.isInEditMode)
            is Intent.DeleteItems -> deleteItems(intent.items)
            is Intent.LongClick -> displaySelection(intent.items, intent.selectedItem)
            is Intent.OpenItem -> openItem(intent.item)
            is Intent.ToggleItem -> handleSelection(intent.items, intent.toggledItem)
            is Intent.UndoDeletedItems -> undoDelete(intent.items)
        }
    }

    // Reloads the list whenever topics are updated from anywhere other than this screen
    private fun bindTopicUpdate() {
        scope.launch {
            // Updates whose origin is DISCOVER are filtered out; every other update reloads the
            // list.
            TopicUpdateEvents().observeTopics()
                .filter { it != UpdatedOrigin.DISCOVER }
                .asFlow()
                .asFlowable()
                .collect { loadData() }
        }
    }

    private fun loadData(forceRefresh: Boolean = false) {
        scope.launch {
            withContext(ioContext) {
                // Errors thrown by the loaded flow are switched to mainContext before being
                // dispatched as ErrorMessage.
                loadFollowedItems()
                    .catch { withContext(mainContext) { emitUiState(NorvaDorMessage.ErrorMessage(it)) } }
                    .collect { displayData(it, forceRefresh) }
            }
        }
    }

    private fun deleteItems(items: List<FollowedItem>) {
        // Only the selected items are unfollowed, tracked and carried in the undo label; they are
        // picked before the coroutine starts.
        val selectedItems = items.filter { it.isSelected }

        scope.launch {
            withContext(ioContext) { repository.unfollowTopics(selectedItems) }

            // These steps run in order only after the unfollow call returns: track deletes,
            // publish the undo label with the removed items, then reload with the flag true.
            flowOf(Unit)
                .map { trackDeletedItems(selectedItems) }
                .map { emitState(NorvaDorLabel.UndoSnackBarLabel(selectedItems)) }
                .map { loadData(true) }
                .collect()
        }
    }

    private fun undoDelete(items: List<FollowedItem>) {
        scope.launch {
            // The given items are followed again before tracking and the reload with the flag
            // true.
            withContext(ioContext) { repository.followTopics(items) }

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
        scope.launch {
            withContext(mainContext) {
                emitUiState(NorvaDorMessage.Show(items.appendFooter(), isOpen))
            }
        }
    }

    private fun displaySelection(items: List<FollowedItem>, selection: FollowedItem) {
        // Selection always shows the list with the flag true, so it stays in the selecting view.
        displayData(items.map { it.updateSelection(selection) }, true)
    }

    // A non-empty list gets a trailing footer item
    private fun List<FollowedItem>.appendFooter(): List<FollowedItem> {
        // With three items the result is a new four-item list ending in the footer; an empty list
        // is returned as is, so no lone footer appears.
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
        scope.launch {
            // Tracking runs in its own coroutine, so the caller's next steps do not wait for it.
            items.forEach { analytics.trackSelect(it.itemId) }
        }
    }

    private fun trackDeletedItems(items: List<FollowedItem>) {
        scope.launch {
            items.forEach { analytics.trackDelete(it.itemId) }
        }
    }

    private fun trackFollowedItemOpened(item: FollowedItem) {
        scope.launch { analytics.trackOpen(item.itemId) }
    }

    /**
     * Labels go out through publish as one-off events, separate from the messages sent to the
     * reducer.
     */
    private fun emitState(emitState: NorvaDorLabel) = publish(emitState)

    private fun emitUiState(uiMessage: NorvaDorMessage) = dispatch(uiMessage)
}
