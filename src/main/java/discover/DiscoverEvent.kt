/*
 * Describes the user actions on the discover screen: refreshing, dismissing, and toggling or
 * clicking a topic item.
 */
package discover

import com.jaltevio.discover.data.DiscoverItem

sealed class DiscoverEvent {
    object Refresh : DiscoverEvent()
    object Dismiss : DiscoverEvent()
    data class ToggleTopic(val item: DiscoverItem.TopicItem) : DiscoverEvent()
    data class TopicClicked(val item: DiscoverItem.TopicItem) : DiscoverEvent()
}
