/*
 * Declares the operations a wrapper screen's view layer exposes, without implementing them.
 * Methods that emit UI events take a publish callback for ArticleWrapperEvent, scrollToArticle
 * takes a dispatch callback for ArticleDispatchEvent instead, and bootstrap,
 * onLoginOrRegisterRequired, refreshArticle and showArticleContent also receive a CoroutineScope.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import kotlinx.coroutines.CoroutineScope

interface ArticleWrapperView {

    /**
     * The ui parameter is nullable here, in onDeepLinkArticle and in refreshArticle, so
     * implementations must cope with a missing article. Only showArticleContent requires a
     * non-null one.
     */
    fun bootstrap(
        publish: (ArticleWrapperEvent) -> Unit,
        ui: ArticleUi?,
        scope: CoroutineScope
    )

    fun onDeepLinkArticle(
        publish: (ArticleWrapperEvent) -> Unit,
        shareArticleTitle: String,
        shareIdType: String,
        ui: ArticleUi?
    )

    fun onLoadError(
        publish: (ArticleWrapperEvent) -> Unit,
    )

    fun scrollToArticle(
        dispatch: (ArticleDispatchEvent) -> Unit,
        topicKey: String
    )

    fun onLoginOrRegisterRequired(
        publish: (ArticleWrapperEvent) -> Unit,
        scope: CoroutineScope
    )

    fun setAuthors(authors: List<Author>)

    fun clearArticles()

    fun refreshArticle(
        publish: (ArticleWrapperEvent) -> Unit,
        ui: ArticleUi?,
        scope: CoroutineScope,
    )

    /**
     * isDarkTheme and isScrimEnabledForFlavor are independent flags passed alongside the article.
     */
    fun showArticleContent(
        publish: (ArticleWrapperEvent) -> Unit,
        articleUi: ArticleUi,
        isDarkTheme: Boolean,
        isScrimEnabledForFlavor: Boolean,
        scope: CoroutineScope,
    )
}
