package com.jaltevio.discover.ui.norvador

import discover.FollowedItem

/**
 * Every event carries FollowedItem objects. DeleteItems and UndoClick take lists, so several items
 * are handled at once.
 */
internal sealed class NorvaDorEvent {
    data class OpenNorvaDor(val item: FollowedItem) : NorvaDorEvent()
    data class ToggleItem(val item: FollowedItem) : NorvaDorEvent()
    data class LongClick(val item: FollowedItem) : NorvaDorEvent()
    data class DeleteItems(val items: List<FollowedItem>) : NorvaDorEvent()
    data class UndoClick(val deletedItems: List<FollowedItem>) : NorvaDorEvent()
}
