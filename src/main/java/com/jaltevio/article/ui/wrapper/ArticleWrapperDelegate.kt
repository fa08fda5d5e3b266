/*
 * Turns article-screen requests into ArticleWrapperEvent values, sent through a caller-supplied
 * publish callback, and into analytics calls. Work that waits on the user fetch, the bookmark
 * repository or the SSO event stream runs on ioContext inside the caller's scope, and every
 * publish from those coroutines switches to mainContext first. bootstrap installs the collector
 * that calls refreshArticle after a login or registration started from the article's bookmark
 * prompt. refreshArticle toggles the bookmark by the ui's isBookmarked flag, and the add and
 * remove paths flip that same flag on success, so the next call takes the other branch.
 */
package com.jaltevio.article.ui.wrapper

import analytics.ArticleAnalyticsRepository
import analytics.BookmarksAnalyticsRepository
import android.text.TextUtils
import app.auth2.AuthRepository
import bookmarks.BookmarkRepository
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.auth.SsoEvent
import flavor.FlavorConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import logging.Logger
import network.NetworkStatus
import repository.TopicRepository
import app.webclient.ShareIntentBuilder
import app.sizing.ViewState
import topics.TopicDefaults
import sso.UserInfo

/**
 * Keeps no per-article state of its own: the ArticleUi, publish callback and scope come in with
 * each call, and only the passed ui is changed.
 */
internal class ArticleWrapperDelegate(
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    private val networkChecker: NetworkStatus,
    private val bookmarksRepository: BookmarkRepository,
    val ssoRepository: AuthRepository,
    private val topicRepository: TopicRepository,
    private val flavorConfig: FlavorConfig,
    private val articleAnalyticsRepository: ArticleAnalyticsRepository,
    private val bookmarksAnalyticsRepository: BookmarksAnalyticsRepository
) : ArticleWrapperView {

    private fun addBookmarkAnalytics(id: String) {
        bookmarksAnalyticsRepository.trackBookmarkAdded(id)
    }

    private fun removeBookmarkAnalytics(id: String) {
        bookmarksAnalyticsRepository.trackBookmarkRemoved(id)
    }

    override fun clearArticles() {
        articleAnalyticsRepository.clear()
    }

    override fun setAuthors(authors: List<Author>) {
        sendAuthors(authors)
    }

    /**
     * joinToString uses ", " and null names become empty strings, so authors "A", null and "B" are
     * tracked as "A, , B".
     */
    private fun sendAuthors(authors: List<Author>) {
        articleAnalyticsRepository.trackAuthors(
            authors.joinToString { it.name.orEmpty() }
        )
    }

    override fun onLoginOrRegisterRequired(publish: (ArticleWrapperEvent) -> Unit, scope: CoroutineScope) {
        scope.launch(ioContext) {
            // Any exception from the fetch is logged and treated as no user, which sends control
            // to the login-dialog branch.
            val userInfo: UserInfo? = try {
                ssoRepository.fetchCurrentUser().await().data
            } catch (e: Exception) {
                Logger.logError(e)
                null
            }

            withContext(mainContext) {
                // TextUtils.isEmpty is true for both null and "", so ScrollToTop needs a signed-in
                // user whose fetched userName is missing or empty; being signed out or a failed
                // fetch always opens the login dialog with the Comments origin.
                if (ssoRepository.isSignedIn() && userInfo != null && TextUtils.isEmpty(userInfo.userName)) {
                    publish(ArticleWrapperEvent.ScrollToTop)
                } else {
                    publish(ArticleWrapperEvent.OpenLoginDialog(SsoEvent.SsoEventOrigin.Comments))
                }
            }
        }
    }

    override fun bootstrap(publish: (ArticleWrapperEvent) -> Unit, ui: ArticleUi?, scope: CoroutineScope) {
        // Being offline does not end bootstrap: the error is published, then bookmark enablement
        // and the SSO subscription still follow.
        if (!networkChecker.isOnline()) {
            publish(ArticleWrapperEvent.ShowError(ViewState.ActiveState.ActiveFirst))
        }

        // Each bootstrap call adds another collector to scope that lasts until scope is cancelled
        // and reuses the ui passed here.
        publish(ArticleWrapperEvent.EnableBookmarks(flavorConfig.isFeatureEnabled()))
        // Repeat the bookmark action once the user logs in or registers from the article's bookmark prompt
        ssoRepository.observeSsoEvents().asFlow().flowOn(ioContext)
            .filter { it is SsoEvent.LoggedIn || it is SsoEvent.Registered }
            .filter { it.origin == SsoEvent.SsoEventOrigin.Bookmarks(SsoEvent.Trigger.Article) }
            .onEach { refreshArticle(publish, ui, scope) }
            .launchIn(scope)
    }

    override fun refreshArticle(publish: (ArticleWrapperEvent) -> Unit, ui: ArticleUi?, scope: CoroutineScope) {
        // A null ui does nothing. Signed-out users get a login dialog tagged with the same
        // Bookmarks(Article) origin that bootstrap's collector filters on, so the toggle runs
        // again after login.
        ui?.let {
            if (!ssoRepository.isSignedIn()) {
                publish(ArticleWrapperEvent.OpenLoginDialog(SsoEvent.SsoEventOrigin.Bookmarks(SsoEvent.Trigger.Article)))
                return
            }
            if (ui.isBookmarked) {
                removeBookmark(publish, ui, scope)
            } else {
                addBookmark(publish, ui, scope)
            }
        }
    }

    override fun onLoadError(publish: (ArticleWrapperEvent) -> Unit) {
        // Nothing is published while the token is invalid.
        if (ssoRepository.isTokenValid()) {
            publish(ArticleWrapperEvent.ScrollToTop)
        }
    }

    override fun scrollToArticle(dispatch: (ArticleDispatchEvent) -> Unit, topicKey: String) {
        // A missing topic or TopicDefaults.EMPTY dispatches nothing.
        topicRepository.getTopicSync(topicKey)?.takeIf { it != TopicDefaults.EMPTY }
            ?.let { dispatch(ArticleDispatchEvent.TopicSelected(topic = it)) }
    }

    override fun showArticleContent(
        publish: (ArticleWrapperEvent) -> Unit,
        articleUi: ArticleUi,
        isDarkTheme: Boolean,
        isScrimEnabledForFlavor: Boolean,
        scope: CoroutineScope
    ) {
        // Comments are enabled only when both the flavor and the article allow them.
        publish(ArticleWrapperEvent.EnableComments(flavorConfig.isCommentsEnabled && articleUi.isCommentable))
        publish(ArticleWrapperEvent.EnableScrim(shouldShowScrim(articleUi, isDarkTheme, isScrimEnabledForFlavor)))
    }

    private fun shouldShowScrim(articleUi: ArticleUi, isDarkTheme: Boolean, isScrimEnabledForFlavor: Boolean): Boolean {
        // Shown only if the flavor allows it and the theme is dark or the article is unlocked: a
        // locked article in light theme gives false, the same article in dark theme gives true.
        return (isDarkTheme || !articleUi.isLocked) && isScrimEnabledForFlavor
    }


    override fun onDeepLinkArticle(
        publish: (ArticleWrapperEvent) -> Unit,
        shareArticleTitle: String,
        shareIdType: String,
        ui: ArticleUi?
    ) {
        // A null ui produces neither a share chooser nor a share analytics event.
        ui?.let {
            val intent = ShareIntentBuilder.createShareChooser(
                shareArticleTitle = shareArticleTitle,
                shareIdType = shareIdType,
                articleExtUrl = ui.shareUrl,
                socialHeadLine = ui.title.orEmpty()
            )
            publish(ArticleWrapperEvent.ShareArticle(intent))
            articleAnalyticsRepository.trackShare(ui.shareId)
        }
    }

    private fun addBookmark(publish: (ArticleWrapperEvent) -> Unit, ui: ArticleUi, scope: CoroutineScope) {
        scope.launch(ioContext) {
            try {
                // On any failure the exception is only logged, isBookmarked keeps its value and
                // nothing is published.
                bookmarksRepository.addBookmarks(listOf(ui.id)).await()
                addBookmarkAnalytics(ui.id)
                // Set only after the repository call and the analytics call both return, so a
                // throw in either leaves the flag unchanged.
                ui.isBookmarked = true
                withContext(mainContext) {
                    // Adding reports success with LoginSucceeded, while removeBookmark reports it
                    // with NavigateBack.
                    publish(ArticleWrapperEvent.LoginSucceeded)
                }
            } catch (e: Exception) {
                Logger.logError(e)
            }
        }
    }

    private fun removeBookmark(publish: (ArticleWrapperEvent) -> Unit, ui: ArticleUi, scope: CoroutineScope) {
        scope.launch(ioContext) {
            try {
                bookmarksRepository.removeBookmarks(listOf(ui.id)).await()
                removeBookmarkAnalytics(ui.id)
                // Cleared only after the removal and its analytics succeed, so a later
                // refreshArticle tries the removal again.
                ui.isBookmarked = false
                withContext(mainContext) {
                    publish(ArticleWrapperEvent.NavigateBack)
                }
            } catch (e: Exception) {
                Logger.logError(e)
            }
        }
    }
}
