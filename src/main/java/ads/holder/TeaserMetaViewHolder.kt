/*
 * Binds a puzzle teaser row through its presenter and exposes taps on the row as teaser click
 * events.
 */
package ads.holder

import android.view.View
import flowext.throttle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import puzzleview.PuzzleTeaserPresenter
import teaser.TeaserClick
import teaser.TeaserItem
import viewflows.clicks

/** A puzzle teaser row. */
class TeaserMetaViewHolder(view: View, private val presenter: PuzzleTeaserPresenter) : AdItemHolder(view) {

    /**
     * Throttled to one click per 1000 ms so a double tap gives one event; adapterPosition is read
     * when each click is mapped.
     */
    fun metaClicks(): Flow<TeaserClick> =
        itemView.clicks().throttle(1000L).map { TeaserClick.TeaserClickEvent(itemView, adapterPosition) }

    override fun bind(item: TeaserItem, index: Int, payloads: List<Any>) {
        presenter.bind((item as TeaserItem.Article).articleUi)
    }
}
