package ads.holder

import android.view.View
import teaser.TeaserItem

/** The blank row that ends a topic's feed. */
class TopicSpacingViewHolder(view: View) : AdItemHolder(view) {

    override fun bind(item: TeaserItem, index: Int, payloads: List<Any>) {
    }
}
