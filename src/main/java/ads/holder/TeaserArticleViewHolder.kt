/*
 * Binds an article teaser to an item view that must be a TeaserArticleView. A full bind is handed
 * to the presenter, while a comment-count payload updates the view directly. The presenter is told
 * each time the view attaches to a window. The holder also exposes click flows from the view, each
 * throttled with a 1000 ms window and mapped to a TeaserClick that carries the item view and the
 * adapter position.
 */
package ads.holder

import android.os.Bundle
import android.view.View
import flowext.throttle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import teaser.TeaserClick
import teaser.TeaserItem
import teaser.TeaserItem as TeaserListItem
import teaserview.TeaserArticlePresenter
import teaserview.TeaserArticleView
import viewflows.clicks

open class TeaserArticleViewHolder constructor(view: View, open val presenter: TeaserArticlePresenter) :
        AdItemHolder(view) {

    init {
        // The listener is registered once, at construction. It therefore fires on every attach for
        // the holder's whole life, including after recycling.
        observeAttachState(view)
    }

    private fun observeAttachState(view: View) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                presenter.onViewAttached()
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })
    }

    /**
     * The getter casts on each access, so the layout root must be a TeaserArticleView or any use
     * throws.
     */
    protected val articleView: TeaserArticleView
        get() = itemView as TeaserArticleView

    fun getTeaserClicks(): Flow<TeaserClick> {
        // The position is read when a click is mapped, not when the flow is built. It can be
        // RecyclerView.NO_POSITION (-1) while the holder is being removed.
        return itemView.clicks().throttle(1000L).map { TeaserClick.TeaserClickEvent(itemView, adapterPosition) }
    }

    fun getBookmarkClicks(): Flow<TeaserClick> {
        return articleView.bookmarkClicks.throttle(1000L).map { TeaserClick.BookmarkClickEvent(itemView, adapterPosition) }
    }

    fun getTagClicks(): Flow<TeaserClick> {
        return articleView.tagClicks.throttle(1000L).map { TeaserClick.TagClickEvent(itemView, adapterPosition) }
    }

    fun getCommentsClicks(): Flow<TeaserClick> {
        return articleView.commentsClicks.throttle(1000L).map { TeaserClick.CommentsClickEvent(itemView, adapterPosition) }
    }

    fun getSelectToRemoveClicks(): Flow<TeaserClick> {
        return articleView.selectToRemoveClicks.throttle(1000L).map { TeaserClick.BookmarkClickEvent(itemView, adapterPosition) }
    }

    /**
     * The position argument is dropped and the call goes to the two-argument overload that
     * subclasses can override.
     */
    override fun bind(item: TeaserListItem, position: Int, payloads: List<Any>) {
        bind(item, payloads)
    }

    open fun bind(item: TeaserListItem, payloads: List<Any>) {
        // A non-empty payload list means a partial update that only touches the comment count. The
        // full presenter bind runs only when the payload list is empty.
        if (payloads.isNotEmpty()) {
            updateCommentsCount(item, payloads)
        } else {
            val articleTeaser = item as TeaserItem.Article
            presenter.bind(articleTeaser.articleUi, articleTeaser.isBookmarked, articleTeaser.isSelected)
        }
    }

    private fun updateCommentsCount(item: TeaserListItem, payloads: List<Any>) {
        // Only the first payload is read, and it must be a Bundle or the cast throws.
        val payload = payloads.first() as Bundle
        // If the key is absent, nothing changes and the view keeps its earlier binding.
        if (payload.containsKey("payload_comments_count")) {
            val commentsCount = payload.getInt("payload_comments_count")
            val article = (item as TeaserItem.Article).articleUi
            articleView.setCommentsCount(presenter.formatCommentsCount(article), commentsCount)
        }
    }

    companion object
}
