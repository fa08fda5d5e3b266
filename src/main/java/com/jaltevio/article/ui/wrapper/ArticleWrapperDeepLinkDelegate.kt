/*
 * Turns deep-link clicks into ArticleWrapperEvents sent through the caller's publish callback,
 * with separate branches for dialog and non-dialog hosts. Article links are fetched on ioContext
 * and handled on mainContext. If the fetch yields no article, the id and URL are stored in
 * pendingArticleId and pendingUrl, and the repository entry is cleared. onArticleLoadedFromRemote
 * and onArticleRequestError act only on an id equal to the pending one, and both reset the pending
 * pair. Failures map to ArticleWrapperFailure kinds: dialog hosts get analytics tracking plus an
 * InactiveState error, while other hosts get only an ActiveState error.
 */
package com.jaltevio.article.ui.wrapper

import android.webkit.URLUtil
import app.events.AppEvent
import app.sizing.ViewState
import com.jaltevio.domain.model.ArticleUi
import flavor.FlavorConfig
import article.ArticleLoadResult
import network.NetworkStatus
import repository.ArticleRepository
import retrofit2.HttpException
import logging.Logger
import analytics.ArticleAnalyticsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ArticleWrapperDeepLinkDelegate(
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    private val networkChecker: NetworkStatus,
    private val articleRepository: ArticleRepository,
    private val articleAnalyticsRepository: ArticleAnalyticsRepository,
    private val flavorConfig: FlavorConfig
) : ArticleEffectEmitter {

    // Article requested from the repository and the link that asked for it
    private var pendingArticleId = ""
    /**
     * These are set only in the null branch of handleLoadedArticle and cleared by the two result
     * callbacks once an id matches.
     */
    private var pendingUrl = ""

    /**
     * A non-null article is opened at once, after closing the dialog or showing loading. A null
     * article stores the id and URL as pending, so a later remote result or error for that id can
     * finish the request.
     */
    private fun handleLoadedArticle(
        publish: (ArticleWrapperEvent) -> Unit,
        articleId: String,
        deepLinkUrl: String,
        articleUi: ArticleUi?,
        isDialog: Boolean
    ) {
        articleUi?.let {
            if (isDialog) {
                publish(ArticleWrapperEvent.DismissDialog)
            } else {
                publish(ArticleWrapperEvent.ShowLoading)
            }
            publish(ArticleWrapperEvent.OpenInternalLink(it))
        } ?: run {
            pendingArticleId = articleId
            pendingUrl = deepLinkUrl
            articleRepository.clearArticle(articleId)
        }
    }

    /**
     * Uses substring checks only. An empty scheme makes every URL false, and a URL containing both
     * the scheme and "gallery" is also false.
     */
    private fun isInAppDeepLink(deepLinkUrl: String): Boolean {
        val deepLinkingScheme = flavorConfig.deepLinkScheme()
        if (deepLinkingScheme.isEmpty() || !deepLinkUrl.contains(deepLinkingScheme)) {
            return false
        }
        // If is not a Gallery deep link
        return !deepLinkUrl.contains("gallery")
    }

    private fun handleDeepLinkError(
        publish: (ArticleWrapperEvent) -> Unit,
        error: ArticleWrapperFailure,
        articleId: String
    ) {
        Logger.debug("DeepLinkingController returned with an error: $error")
        // Each failure kind is tracked in analytics and shown as its own InactiveState.
        // EmptyFailure shows InactiveFirst, Unknown shows InactiveSecond and InvalidUrl shows
        // InactiveThird.
        when (error) {
            is ArticleWrapperFailure.EmptyFailure ->
                handleOffline(publish, articleId)

            is ArticleWrapperFailure.InvalidUrl ->
                handleInvalidUrl(publish, error.url, articleId)

            is ArticleWrapperFailure.Unknown ->
                handleRequestException(publish, error, articleId)
        }
    }

    private fun handleInvalidUrl(
        publish: (ArticleWrapperEvent) -> Unit,
        url: String,
        articleId: String
    ) {
        articleAnalyticsRepository.trackInvalidUrl(articleId, url)
        publish(ArticleWrapperEvent.ShowError(ViewState.InactiveState.InactiveThird))
    }

    private fun handleOffline(publish: (ArticleWrapperEvent) -> Unit, articleId: String) {
        articleAnalyticsRepository.trackOffline(articleId)
        publish(ArticleWrapperEvent.ShowError(ViewState.InactiveState.InactiveFirst))
    }

    private fun handleRequestException(
        publish: (ArticleWrapperEvent) -> Unit,
        error: ArticleWrapperFailure.Unknown,
        articleId: String
    ) {
        val throwable = error.throwable
        // Only an HttpException supplies a status code, so a 404 response reports 404 while any
        // other throwable reports null.
        val errorCode: Int? = when (throwable) {
            is HttpException -> throwable.code()
            else -> null
        }
        articleAnalyticsRepository.trackRequestError(articleId, throwable, errorCode)
        publish(ArticleWrapperEvent.ShowError(ViewState.InactiveState.InactiveSecond))
    }

    private fun publishErrorState(
        publish: (ArticleWrapperEvent) -> Unit,
        error: ArticleWrapperFailure
    ) {
        // This is the non-dialog mapping and tracks nothing. Offline shows ActiveFirst, and both
        // an invalid URL and an unknown error show ActiveSecond.
        when (error) {
            is ArticleWrapperFailure.EmptyFailure ->
                publish(ArticleWrapperEvent.ShowError(ViewState.ActiveState.ActiveFirst))

            is ArticleWrapperFailure.InvalidUrl,
            is ArticleWrapperFailure.Unknown ->
                publish(ArticleWrapperEvent.ShowError(ViewState.ActiveState.ActiveSecond))
        }
    }

    override fun onArticleRequestError(
        publish: (ArticleWrapperEvent) -> Unit,
        event: AppEvent.ArticleRequestErrorEvent,
        scope: CoroutineScope,
        isDialog: Boolean
    ) {
        Logger.debug("onArticleRequestError $event")
        // Errors for other ids are ignored and leave the pending pair untouched.
        if (pendingArticleId != event.articleId) {
            return
        }

        // An http or https pending URL is retried as an external link, where
        // externalDeepLinkClicked checks connectivity again.
        val pushendUrlIsNetworkUrl = URLUtil.isNetworkUrl(pendingUrl)
        when {
            pushendUrlIsNetworkUrl -> {
                externalDeepLinkClicked(publish, pendingUrl, event.articleId, scope, isDialog)
            }
            else -> {
                val error = when {
                    // Being offline outranks the thrown error, so the throwable is used only while
                    // online.
                    networkChecker.isOnline().not() ->
                        ArticleWrapperFailure.EmptyFailure
                    else ->
                        ArticleWrapperFailure.Unknown(event.throwable)
                }

                if (isDialog) {
                    handleDeepLinkError(publish, error, event.articleId)
                } else {
                    publishErrorState(publish, error)
                }
            }
        }

        // The pending pair is cleared before the final events, so a repeated error for the same id
        // is then ignored.
        pendingArticleId = ""
        pendingUrl = ""
        if (isDialog) {
            publish(ArticleWrapperEvent.DismissDialog)
        } else {
            publish(ArticleWrapperEvent.ShowLoading)
        }
    }

    override fun externalDeepLinkClicked(
        publish: (ArticleWrapperEvent) -> Unit,
        deepLinkUrl: String,
        articleId: String?,
        scope: CoroutineScope,
        isDialog: Boolean
    ) {
        // Checks run in order, so an invalid URL while offline reports EmptyFailure. An in-app
        // deep link only logs a warning and publishes nothing. For example, a "mailto:" URL fails
        // isNetworkUrl and becomes InvalidUrl.
        when {
            !networkChecker.isOnline() -> {
                if (isDialog) {
                    handleDeepLinkError(
                        publish,
                        ArticleWrapperFailure.EmptyFailure,
                        articleId.orEmpty()
                    )
                } else {
                    publishErrorState(publish, ArticleWrapperFailure.EmptyFailure)
                }
            }

            !URLUtil.isNetworkUrl(deepLinkUrl) -> {
                if (isDialog) {
                    handleDeepLinkError(
                        publish,
                        ArticleWrapperFailure.InvalidUrl(deepLinkUrl),
                        articleId.orEmpty()
                    )
                } else {
                    publishErrorState(publish, ArticleWrapperFailure.InvalidUrl(deepLinkUrl))
                }
            }

            isInAppDeepLink(deepLinkUrl) ->
                Logger.warn(ArticleWrapperException())

            else -> {
                publish(ArticleWrapperEvent.ShowLoading)
                publish(ArticleWrapperEvent.OpenExternalLink(deepLinkUrl))

                // Tracking is launched after both events are published, so it runs on ioContext
                // without holding back the link opening.
                scope.launch(ioContext) {
                    articleAnalyticsRepository.trackExternalDeepLink(deepLinkUrl)
                }
            }
        }
    }

    override fun articleDeepLinkClicked(
        publish: (ArticleWrapperEvent) -> Unit,
        deepLinkUrl: String,
        articleId: String,
        scope: CoroutineScope,
        isDialog: Boolean
    ) {
        when {
            // TODO: review this decision, can it be used for both?
            // case dialog - use close.
            // deep link (non-dialog) - use hide loading ?
            isDialog -> publish(ArticleWrapperEvent.CloseArticle)
            else -> publish(ArticleWrapperEvent.HideLoading)
        }

        // Any exception from the fetch or from handling the result is only logged. No error event
        // is published, and the pending pair keeps its earlier values.
        scope.launch(ioContext) {
            try {
                val articleUi = articleRepository.getArticleSync(articleId, deepLinkUrl)
                withContext(mainContext) {
                    handleLoadedArticle(publish, articleId, deepLinkUrl, articleUi, isDialog)
                }
            } catch (error: Exception) {
                Logger.error(error)
            }
        }
    }

    override fun onArticleLoadedFromRemote(
        publish: (ArticleWrapperEvent) -> Unit,
        dispatch: (ArticleDispatchEvent) -> Unit,
        articleResult: ArticleLoadResult,
        isDialog: Boolean
    ) {
        Logger.debug("onArticleLoadedFromRemote $articleResult")
        // A result for any id other than the pending one is dropped.
        if (pendingArticleId != articleResult.articleId) {
            return
        }
        pendingArticleId = ""
        pendingUrl = ""

        // A dialog host receives the article through dispatch as ArticleLoaded instead of an
        // OpenInternalLink event.
        if (isDialog) {
            // publishing dismiss dialog on dialog open affinity
            publish(ArticleWrapperEvent.DismissDialog)
            // dispatch an article loaded event
            dispatch(ArticleDispatchEvent.ArticleLoaded(articleResult.article))
        } else {
            publish(ArticleWrapperEvent.ShowLoading)
            publish(ArticleWrapperEvent.OpenInternalLink(articleResult.article))
        }
    }
}
