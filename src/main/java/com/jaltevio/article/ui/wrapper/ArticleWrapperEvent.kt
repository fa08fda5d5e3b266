/*
 * Lists the effects an article wrapper sends out, such as toggles, errors, sharing, link opening,
 * loading and navigation. ArticleEffectEmitter methods pass these to their emit callbacks.
 * Payload-free effects are singleton objects.
 */
package com.jaltevio.article.ui.wrapper

import android.content.Intent
import app.sizing.ViewState
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEvent

sealed class ArticleWrapperEvent {

    /**
     * Each Enable type has a Boolean payload, so one type covers both on and off.
     */
    data class EnableBookmarks(
        val enable: Boolean
    ) : ArticleWrapperEvent()

    data class EnableComments(
        val enable: Boolean
    ) : ArticleWrapperEvent()

    data class ShowError(
        val error: ViewState
    ) : ArticleWrapperEvent()

    data class EnableScrim(
        val enable: Boolean
    ) : ArticleWrapperEvent()

    data class OpenLoginDialog(
        val origin: SsoEvent.SsoEventOrigin
    ) : ArticleWrapperEvent()

    /**
     * Carries a complete Intent, where ShareClicked in ArticleEvent carries only a title and id
     * type.
     */
    data class ShareArticle(
        val intent: Intent
    ) : ArticleWrapperEvent()

    /**
     * Internal links carry an ArticleUi, whereas OpenExternalLink carries only the URL string.
     */
    data class OpenInternalLink(
        val articleUi: ArticleUi
    ) : ArticleWrapperEvent()

    data class OpenExternalLink(
        val deepLinkUrl: String
    ) : ArticleWrapperEvent()

    object NavigateBack : ArticleWrapperEvent()

    object CloseArticle : ArticleWrapperEvent()

    object ShowLoading : ArticleWrapperEvent()

    object HideLoading : ArticleWrapperEvent()

    object ScrollToTop : ArticleWrapperEvent()

    object DismissDialog : ArticleWrapperEvent()

    object LoginSucceeded : ArticleWrapperEvent()
}
