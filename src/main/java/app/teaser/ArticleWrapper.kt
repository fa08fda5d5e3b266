package app.teaser

import teaser.TeaserArticleClick

/**
 * What the topic screen reports to its view model. The click events are named after the adapter's click
 * streams they come from (see TeaserListAdapter.onBindViewHolder for which holder click feeds which stream).
 */
sealed class ArticleWrapper {
    data class HeadlineClick(val click: TeaserArticleClick) : ArticleWrapper()
    data class ImageClick(val click: TeaserArticleClick) : ArticleWrapper()
    data class ShareClick(val click: TeaserArticleClick) : ArticleWrapper()
    data class CommentClick(val click: TeaserArticleClick) : ArticleWrapper()
    object CtaClick : ArticleWrapper()
    object Destroyed : ArticleWrapper()
    data class Scrolled(val position: Int) : ArticleWrapper()
    object Paused : ArticleWrapper()
    object Resumed : ArticleWrapper()
    object Reloaded : ArticleWrapper()
}
