package com.jaltevio.article.ui.wrapper

import app.events.AppEvent
import loading.ArticleLoadResult
import scope.EventScope

/**
 * Results go out through the emit callback, not a return value, so one call can produce several
 * events.
 */
internal interface ArticleEffectEmitter {

    fun articleShareClicked(
        emit: (ArticleWrapperEvent) -> Unit,
        shareArticleTitle: String,
        shareIdType: String,
        scope: EventScope,
        isPianoEnabled: Boolean
    )

    /**
     * externalDomain is false when a caller leaves it out.
     */
    fun articleDeepLinkClicked(
        emit: (ArticleWrapperEvent) -> Unit,
        deepLinkUrl: String,
        title: String,
        scope: EventScope,
        externalDomain: Boolean = false
    )

    fun showArticle(emit: (ArticleWrapperEvent) -> Unit, event: AppEvent.ArticleRequestErrorEvent, scope: EventScope, isPianoEnabled: Boolean)

    /**
     * Takes a separate dispatcher besides emit, so it can send to two event streams.
     */
    fun openAuthors(
        emit: (ArticleWrapperEvent) -> Unit,
        dispatcher: (ArticleDispatchEvent) -> Unit,
        loadResult: ArticleLoadResult,
        enableUserAccount: Boolean
    )
}
