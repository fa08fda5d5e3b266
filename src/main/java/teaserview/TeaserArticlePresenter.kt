/*
 * Fills an article card's view from an ArticleUi. bind() keeps the article, sizes the image from
 * the ratio resolver, shows text and image, and sets the bookmark, selection and comment count.
 * onViewAttached() replays only the text and image part, and does nothing if bind() has not been
 * called yet.
 */
package teaserview

import com.jaltevio.domain.model.ArticleUi
import java.time.Instant
import teaser.TeaserStyle.Companion.getImageUrl
import teaser.TeaserStyle.Companion.getTeaserImage

/** Fills an article card from its article. */
class TeaserArticlePresenter(
    private val view: TeaserArticleView,
    private val config: TeaserArticleContract.TeaserArticleConfig,
    private val isLandscape: Boolean
) {

    private var article: ArticleUi? = null

    /** Re-shows the bound article, so that its relative publication time is current. */
    fun onViewAttached() {
        article?.let { show(it) }
    }

    fun bind(article: ArticleUi, isBookmarked: Boolean, isSelected: Boolean) {
        this.article = article
        with(config.ratioResolver) { getTeaserImage(config.viewType) }?.let { view.setImageShape(it.width, it.height) }
        show(article)
        view.showBookmark(isBookmarked)
        view.showSelected(isSelected)
        // The number passed is 0 unless ads are enabled and the article is commentable, while the
        // label is always built from the real count.
        view.setCommentsCount(formatCommentsCount(article), if (config.adsEnabled && article.isCommentable) article.commentCount else 0)
    }

    /** "7", or "1.2k" from a thousand on. */
    fun formatCommentsCount(article: ArticleUi): String = article.commentCount.let {
        // For example, 1234 gives "1.2k". The format uses the default locale, so the decimal
        // separator may be a comma.
        if (it < 1000) it.toString() else String.format("%.1fk", it / 1000f)
    }

    private fun show(article: ArticleUi) {
        // A missing or unparsable ISO date gives a null publication text instead of failing the
        // bind.
        val publication = article.publishDate?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() }
            ?.let(config.publicationInfoProvider)
        view.showArticle(
            article.tags.firstOrNull()?.name ?: article.section,
            article.headline ?: article.title,
            article.getImageUrl(config.viewType),
            publication,
            if (isLandscape) 2 else 3
        )
    }
}
