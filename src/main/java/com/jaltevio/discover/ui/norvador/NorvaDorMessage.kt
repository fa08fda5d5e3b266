/*
 * Reducer inputs: Show becomes a Show state, and ErrorMessage becomes an Error state carrying t.
 */
package com.jaltevio.discover.ui.norvador

import com.jaltevio.discover.data.FollowedItem

sealed class NorvaDorMessage {
    data class Show(val discoverItems: List<FollowedItem>, val isInEditMode: Boolean) : NorvaDorMessage()
    class ErrorMessage(val t: Throwable) : NorvaDorMessage()
}
