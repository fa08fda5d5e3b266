/*
 * The row types of the Discover list: the followed counts, topic headers, topics with their follow
 * state, groups, a footer and bottom spacing.
 */
package com.jaltevio.discover.data

/** Rows of the Discover tab. */
sealed class DiscoverItem {
    data class FollowedCount(val authorsCount: Long, val tagsCount: Long) : DiscoverItem()
    data class TopicHeader(val title: String) : DiscoverItem()
    /**
     * icon may be null; isFollowed is the topic's current follow state.
     */
    data class TopicItem(val name: String, val key: String, val icon: String?, val isFollowed: Boolean) : DiscoverItem()
    object FooterItem : DiscoverItem()
    data class Group(val title: String) : DiscoverItem()
    object BottomSpacingItem : DiscoverItem()
}
