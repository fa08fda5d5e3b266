/*
 * Binds a digest article teaser, either fully through the presenter or, when payloads arrive, by
 * refreshing only the comments count. In both cases the header, large image and title are then
 * bound on the WelveRixTeaserView, and summary and footer are added on tablets or in landscape.
 * The item must be a digest Article and the view a WelveRixTeaserView, or the casts throw.
 */
package app.digest

import android.os.Bundle
import android.view.View
import ads.holder.TeaserArticleViewHolder
import teaser.TeaserItem
import teaserview.TeaserArticlePresenter
import teaserview.WelveRixTeaserView
import welverix.model.WelveRixTeaserItem as NewsDigestTeaserItem

class TeaserViewHolder(view: View,
                       private val presenter2: TeaserArticlePresenter,
                       private val tablet: Boolean,
                       private val landscape: Boolean) : TeaserArticleViewHolder(view, presenter2) {

    /**
     * Overrides the base presenter with the one passed to this holder.
     */
    override val presenter: TeaserArticlePresenter
        get() = presenter2

    private fun updateCommentsCount(item: TeaserItem,
                                    payloads: List<Any>) {
        // Only the last payload is read, and it must be a Bundle; without the comments-count key
        // nothing changes.
        val payload = payloads.last() as Bundle
        if (payload.containsKey("payload_comments_count")) {
            val updatedCount = payload.getInt("payload_comments_count")
            articleView.setCommentsCount(presenter.formatCommentsCount((item as NewsDigestTeaserItem.Article).article), updatedCount)
        }
    }

    private fun bindTeaser(article: NewsDigestTeaserItem.Article) {
        (articleView as WelveRixTeaserView).apply {
            bindHeader(article)
            bindImage(article, article.article.largeImageUrl)
            bindTitle(article)
            if (tablet || landscape) {
                bindSummary(article)
                bindFooter(article)
            }
        }
    }

    override fun bind(item: TeaserItem,
                          payloads: List<Any>) {
        // Non-empty payloads mean a partial update: the presenter bind is skipped and only the
        // count is refreshed before the teaser is rebound.
        if(payloads.isNotEmpty()) {
            updateCommentsCount(item, payloads)
        } else {
            val article = (item as NewsDigestTeaserItem.Article)
            presenter.bind(article.article, article.article.isBookmarked, false)
        }
        bindTeaser(item as (NewsDigestTeaserItem.Article))
    }

}
