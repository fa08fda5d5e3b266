/*
 * Declares how link clicks, article request errors and remote load results become wrapper events.
 * Each method returns nothing and reports through the emit callback it receives, and each takes an
 * isDialog flag.
 */
package com.jaltevio.article.ui.wrapper

import app.events.AppEvent
import article.ArticleLoadResult
import kotlinx.coroutines.CoroutineScope

interface ArticleEffectEmitter {

    /**
     * articleId is nullable here, unlike in articleDeepLinkClicked.
     */
    fun externalDeepLinkClicked(
        emit: (ArticleWrapperEvent) -> Unit,
        deepLinkUrl: String,
        articleId: String?,
        scope: CoroutineScope,
        isDialog: Boolean
    )

    /**
     * isDialog is false when a caller leaves it out.
     */
    fun articleDeepLinkClicked(
        emit: (ArticleWrapperEvent) -> Unit,
        deepLinkUrl: String,
        articleId: String,
        scope: CoroutineScope,
        isDialog: Boolean = false
    )

    fun onArticleRequestError(emit: (ArticleWrapperEvent) -> Unit, event: AppEvent.ArticleRequestErrorEvent, scope: CoroutineScope, isDialog: Boolean)

    /**
     * Only this method takes an ArticleDispatchEvent dispatcher, and it takes no CoroutineScope.
     */
    fun onArticleLoadedFromRemote(
        emit: (ArticleWrapperEvent) -> Unit,
        dispatcher: (ArticleDispatchEvent) -> Unit,
        loadResult: ArticleLoadResult,
        isDialog: Boolean
    )
}
