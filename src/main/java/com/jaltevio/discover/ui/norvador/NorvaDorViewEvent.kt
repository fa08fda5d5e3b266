package com.jaltevio.discover.ui.norvador

import com.jaltevio.discover.data.FollowedItem

/** What the followed-items view sends to its view model; [items] is the list on screen. */
sealed class NorvaDorViewEvent {
    data class LongClickAction(val items: List<FollowedItem>, val selectedItem: FollowedItem) : NorvaDorViewEvent()
    data class DeleteAction(val items: List<FollowedItem>) : NorvaDorViewEvent()
    data class ItemEditToggleAction(val items: List<FollowedItem>, val toggledItem: FollowedItem) : NorvaDorViewEvent()
    data class ClickAction(val items: List<FollowedItem>, val item: FollowedItem) : NorvaDorViewEvent()
    data class UndoAction(val items: List<FollowedItem>) : NorvaDorViewEvent()
    data class EditToggleAction(val items: List<FollowedItem>, val editMode: Boolean) : NorvaDorViewEvent()
}
