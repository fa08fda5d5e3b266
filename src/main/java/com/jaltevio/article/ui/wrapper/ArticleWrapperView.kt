package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import vm.CoroutineScope

/**
 * Every call takes the publish or dispatch lambda as a parameter, so effects go to whatever
 * channel the caller passes in.
 */
interface ArticleWrapperView {

    fun loadArticle(
        publish: (ArticleEffect) -> Unit,
        article: ArticleUi,
        scope: CoroutineScope
    )

    fun onDeepLinkArticle(
        publish: (ArticleEffect) -> Unit,
        articleId: String,
        deepLinkUrl: String,
        summary: ArticleUi
    )

    fun onLoadError(
        publish: (ArticleEffect) -> Unit,
    )

    fun scrollToArticle(
        dispatch: (ArticleDispatchEvent) -> Unit,
        articleId: String
    )

    fun reload(
        publish: (ArticleEffect) -> Unit,
        scope: CoroutineScope
    )

    fun setAuthors(authors: List<Author>)

    fun clearArticles()

    fun refreshArticle(
        publish: (ArticleEffect) -> Unit,
        article: ArticleUi,
        scope: CoroutineScope,
    )

    /**
     * isRefreshing and shouldTriggerLoading are independent flags passed alongside the summary.
     */
    fun showArticleContent(
        publish: (ArticleEffect) -> Unit,
        articleSummary: ArticleUi,
        isRefreshing: Boolean,
        shouldTriggerLoading: Boolean,
        scope: CoroutineScope,
    )
}
