/*
 * User actions on followed items. Clicks, long clicks and edit toggles each apply to a single
 * item, while delete and undo carry a whole list.
 */
package com.jaltevio.discover.ui.norvador

import com.jaltevio.discover.data.FollowedItem

sealed class NorvaDorEvent {
    data class ClickEvent(val item: FollowedItem) : NorvaDorEvent()
    data class EditToggleEvent(val item: FollowedItem) : NorvaDorEvent()
    data class LongClickEvent(val item: FollowedItem) : NorvaDorEvent()
    data class DeleteEvent(val items: List<FollowedItem>) : NorvaDorEvent()
    data class UndoEvent(val items: List<FollowedItem>) : NorvaDorEvent()
}
