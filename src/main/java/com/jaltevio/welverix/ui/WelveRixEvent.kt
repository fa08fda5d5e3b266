/*
 * A closed set of user actions the screen emits. The view model maps each one to a store intent,
 * so a new subtype needs a matching branch there.
 */
package com.jaltevio.welverix.ui

import com.jaltevio.domain.model.ArticleUi

sealed class WelveRixEvent {
    object Retry : WelveRixEvent()
    object Dismiss : WelveRixEvent()
    data class ArticleClicked(val position: Int) : WelveRixEvent()
    data class CommentClicked(val position: Int) : WelveRixEvent()
    data class TagClicked(val position: Int) : WelveRixEvent()
    data class BookmarkClicked(val articleUi: ArticleUi) : WelveRixEvent()
}
