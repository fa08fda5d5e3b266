/*
 * Lists the user actions on the article screen as a sealed class, so a when over them can be
 * checked for exhaustiveness. Actions without data are singleton objects, and actions with data
 * are data classes compared by value.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author

sealed class ArticleEvent {
    object BackPressed : ArticleEvent()

    /**
     * The theme and scrim settings travel with the selected article, so a handler gets them in one
     * event.
     */
    data class ArticleSelected(
        val articleUi: ArticleUi,
        val isDarkTheme: Boolean,
        val isScrimEnabledForFlavor: Boolean
    ) : ArticleEvent()

    object RetryClicked : ArticleEvent()

    /**
     * Carries the pager index as given, with no range check here.
     */
    data class SetCurrentPagerPosition(
        val currentPagerPosition: Int
    ) : ArticleEvent()

    object BookmarkClicked : ArticleEvent()
    object ScrimClicked : ArticleEvent()
    object CloseClicked : ArticleEvent()
    object CommentsClicked : ArticleEvent()
    object LoginRequested : ArticleEvent()
    object SwipeNext : ArticleEvent()
    object FullScreenClicked : ArticleEvent()
    object TextResizeShown : ArticleEvent()
    object CommentsLoginCompleted : ArticleEvent()

    data class ShareClicked(
        val shareArticleTitle: String,
        val shareIdType: String
    ) : ArticleEvent()

    /**
     * Carries the externalDomain flag next to the URL, so a handler can branch without parsing the
     * URL.
     */
    data class ExternalDeepLinkClicked(
        val deepLinkUrl: String,
        val externalDomain: Boolean
    ) : ArticleEvent()

    data class OpenAuthorsView(
        val authors: List<Author>
    ) : ArticleEvent()
}
