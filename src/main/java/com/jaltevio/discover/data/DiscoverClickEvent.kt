package com.jaltevio.discover.data

/** Taps on Discover rows. [FollowToggled] carries the item with its new follow state. */
sealed class DiscoverClickEvent {
    object AuthorsClicked : DiscoverClickEvent()
    object TagsClicked : DiscoverClickEvent()
    data class TopicClicked(val item: DiscoverItem.TopicItem) : DiscoverClickEvent()
    data class FollowToggled(val item: DiscoverItem.TopicItem) : DiscoverClickEvent()
    data class GroupClicked(val group: DiscoverItem.Group) : DiscoverClickEvent()
}
