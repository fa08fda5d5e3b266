/*
 * Holds the result of a teaser load: the current topic plus its regular and ad teaser lists.
 */
package app.teaser

import com.jaltevio.domain.model.Topic
import teaser.TeaserItem

sealed class TeaserLoadResult {
    data class TeaserItemsResult(
        val currentTopic: Topic,
        val teaserItems: List<TeaserItem>,
        val adTeaserItems: List<TeaserItem>
    ) : TeaserLoadResult()
}
