/*
 * Five intents the discover store accepts: screen load, pull to refresh, retry, and toggling or
 * clicking a topic, where the topic intents carry the affected item.
 */
package com.jaltevio.discover.ui.discover

import com.jaltevio.discover.data.DiscoverItem

internal sealed class DiscoverIntent {
    object ScreenLoaded : DiscoverIntent()
    object PullToRefresh : DiscoverIntent()
    data class TopicToggled(val item: DiscoverItem.TopicItem) : DiscoverIntent()
    data class TopicClicked(val item: DiscoverItem.TopicItem) : DiscoverIntent()
    object RetryClicked : DiscoverIntent()
}
