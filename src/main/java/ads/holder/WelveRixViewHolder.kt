package ads.holder

import android.view.View
import flowext.throttle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import teaser.TeaserClick
import teaser.TeaserItem
import viewflows.clicks

/** The news digest's call to action at the top of the first topic; the whole row is its button. */
class WelveRixViewHolder(view: View) : AdItemHolder(view) {

    fun digestClicks(): Flow<TeaserClick> =
        itemView.clicks().throttle(1000L).map { TeaserClick.ViewClick(itemView, adapterPosition) }

    override fun bind(item: TeaserItem, index: Int, payloads: List<Any>) {
    }
}
