/*
 * Declares the store contract. The view sends intents, the store exposes one of three states, and
 * it emits labels as one-off side effects. Most intents carry the full item list the view holds
 * next to the target item, so whoever handles them gets that list exactly as the view sent it.
 */
package com.jaltevio.discover.ui.norvador

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.discover.data.FollowedItem

/**
 * Mvi store definition
 */
interface NorvaDorStore :
        Store<NorvaDorStore.NorvaDorIntent, NorvaDorStore.NorvaDorState, NorvaDorStore.NorvaDorLabel> {

    /**
     * State definition
     */
    sealed class NorvaDorState {
        /**
         * This is the starting state the factory sets, and it lasts until the first message is
         * reduced. The reducer never returns to it.
         */
        object IdleState : NorvaDorState()
        /**
         * This is the only state that holds items, so the list and edit mode shown always come
         * from the latest Show message.
         */
        data class Show(val discoverItems: List<FollowedItem>, val isInEditMode: Boolean) : NorvaDorState()
        data class Error(val t: Throwable) : NorvaDorState()
    }

    /**
     * Mvi side effect definition
     */
    sealed class NorvaDorLabel {
        data class OpenItemLabel(val item: FollowedItem) : NorvaDorLabel()
        /**
         * The affected items travel with the label, so the view can hand them back later in an
         * UndoDeletedItems intent.
         */
        data class UndoSnackBarLabel(val items: List<FollowedItem>) : NorvaDorLabel()
    }

    /**
     * Mvi intent definition
     */
    sealed class NorvaDorIntent {
        data class OpenItem(val item: FollowedItem) : NorvaDorIntent()
        data class LongClick(val items: List<FollowedItem>, val selectedItem: FollowedItem) : NorvaDorIntent()
        data class ToggleItem(val items: List<FollowedItem>, val toggledItem: FollowedItem) : NorvaDorIntent()
        data class ToggleEditMode(val items: List<FollowedItem>, val isInEditMode: Boolean) : NorvaDorIntent()
        data class DeleteItems(val items: List<FollowedItem>) : NorvaDorIntent()
        data class UndoDeletedItems(val items: List<FollowedItem>) : NorvaDorIntent()
    }
}
