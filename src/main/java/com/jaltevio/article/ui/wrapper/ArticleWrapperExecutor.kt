/*
 * Runs the article wrapper store's startup actions and user intents. State changes go to the
 * reducer through dispatch, and one-shot UI events go out through publish. Most behaviour comes
 * from the two delegated interfaces, which are called with the callbacks
 * ::publishWrapperSideEffect and ::dispatchWrapperMessage so that their events become store side
 * effects and messages. Article lists load on ioContext and their results return on mainContext.
 * From construction the executor also collects the global EventBus, and it shares the
 * deepLinkHandled flag between opening an article by id and the handling of the content or error
 * event that follows.
 */
package com.jaltevio.article.ui.wrapper

import app.ads.Ad
import app.config.FeatureConfig
import app.events.AppEvent
import app.events.EventBus
import app.text2.TextHolder
import ads.sdk.AdLoader
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import result.Err
import result.Ok
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperIntent
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.SideEffect as ArticleWrapperSideEffect
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.State as ArticleWrapperState
import com.jaltevio.domain.model.Topic
import app.sizing.ViewState
import flavor.FlavorConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import repository.ArticleRepository
import repository.TopicRepository
import timber.log.Timber

/**
 * Main-dispatcher store executor: its coroutine scope is built on mainContext, so dispatch and
 * publish outside loadArticles run there.
 */
class ArticleWrapperExecutor(
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    private val articleWrapperDelegate: ArticleWrapperView,
    private val articleWrapperDeepLinkDelegate: ArticleEffectEmitter,
    val articleRepository: ArticleRepository,
    private val topicRepository: TopicRepository,
    private val topicLocker: TextHolder,
    private val advertsRepository: AdLoader,
    private val flavorConfig: FlavorConfig,
    private val remoteConfig: FeatureConfig
) : CoroutineExecutor<ArticleWrapperIntent, ArticleWrapperAction, ArticleWrapperState, ArticleWrapperMessage, ArticleWrapperSideEffect>(mainContext),
    ArticleWrapperView by articleWrapperDelegate,
    ArticleEffectEmitter by articleWrapperDeepLinkDelegate {

    /**
     * Becomes true in openArticleFromId and goes back to false after the next
     * ArticleRequestContentEvent or ArticleRequestErrorEvent. While true, it is passed to those
     * handlers and used as isDialog for external links.
     */
    var deepLinkHandled = false

    init {
        // Starts collecting the event bus at construction, before any action runs, so no early
        // article events are missed.
        listenToArticleRequest()
    }

    private fun buildAdPath() =
        LEADERBOARD_AD_PATH_TEMPLATE.replace("{appDomain}", flavorConfig.domain.replace("www.", ""))

    override fun executeAction(action: ArticleWrapperAction) {
        // A function reference rather than a snapshot, so each getState() call reads the state
        // current at that moment.
        val getState = ::state
        when (action) {
            is ArticleWrapperAction.PagerInit -> {
                bootstrap(::publishWrapperSideEffect, null, scope)
                // Pager start: scroll to the topic, load that topic's articles, then maybe load
                // the leaderboard ad. loadArticles gets a snapshot, while the ad loader gets
                // getState so it can read the topic later.
                scrollToArticle(::dispatchWrapperMessage, getState().topicKey)
                loadArticles(getState())
                loadLeaderboardAdIfNeeded(getState)
            }
            is ArticleWrapperAction.SingleInit -> {
                bootstrap(::publishWrapperSideEffect, null, scope)

                val state = getState()
                // An article already in state means the screen is already filled. This returns
                // before scrolling or reopening so the article is not fetched again.
                if (state.articleUi != null) return
                scrollToArticle(::dispatchWrapperMessage, state.topicKey)
                // With no article id there is nothing to open, so this logs a warning and stops.
                val articleId = state.articleId ?: run {
                    Timber.w("Received null extras!")
                    return
                }
                openArticleFromId(articleId)
            }
        }
    }

    /**
     * Loads an ad only when the remote-config value is exactly "top" or "bottom". Any other value,
     * including an empty one, skips the request. The article is read once before launching, but
     * the topic is read inside the coroutine, so a topic set in the meantime is used.
     */
    private fun loadLeaderboardAdIfNeeded(getState: () -> ArticleWrapperState) {
        val article = getState().articleUi
        val adsPosition = remoteConfig.getString(LEADERBOARD_ADS_RC)
        if (adsPosition == TOP_AD_POSITION || adsPosition == BOTTOM_AD_POSITION) {
            scope.launch {
                // Missing keywords or id become empty values. On success the ad and its position
                // are published together as ShowSingle. On failure the error is only logged and no
                // ad is shown.
                when (val result = advertsRepository.loadAd(
                    resolveTopicAdPath(getState().topic),
                    Ad.LeaderBoardAd(
                        allTags = article?.keywords.orEmpty(),
                        articleId = article?.id.orEmpty()
                    )
                )) {
                    is Ok -> publish(
                        ArticleWrapperSideEffect.ShowSingle(
                            ad = result.value,
                            adPosition = adsPosition
                        )
                    )
                    is Err -> {
                        Timber.e(result.error)
                    }
                }
            }
        }
    }

    override fun executeIntent(
        intent: ArticleWrapperIntent
    ) {
        val getState = ::state
        when (intent) {
            // A null articleId is still forwarded; openArticleFromId turns it into an empty
            // string.
            ArticleWrapperIntent.OpenCurrentArticle -> openArticleFromId(getState().articleId)
            ArticleWrapperIntent.ReleaseTopicLock -> releaseTopicLock()
            ArticleWrapperIntent.RefreshArticle ->
                refreshArticle(::publishWrapperSideEffect, getState().articleUi, scope)
            ArticleWrapperIntent.Reload -> onLoginOrRegisterRequired(::publishWrapperSideEffect, scope)
            ArticleWrapperIntent.ClearArticles -> clearArticles()
            ArticleWrapperIntent.LoadError -> onLoadError(::publishWrapperSideEffect)
            ArticleWrapperIntent.ArticleDetailsRequested ->
                getState().articleUi?.let {
                    publish(
                        ArticleWrapperSideEffect.ShowComments(it)
                    )
                }
            ArticleWrapperIntent.StartLoading ->
                dispatch(ArticleWrapperMessage.StartLoading)
            ArticleWrapperIntent.StopLoading ->
                dispatch(ArticleWrapperMessage.StopLoading)
            is ArticleWrapperIntent.SetAuthors -> setAuthors(intent.authors)
            is ArticleWrapperIntent.SetPagerPosition ->
                dispatch(ArticleWrapperMessage.SetCurrentPagerPosition(intent.position))
            is ArticleWrapperIntent.ShowArticle -> {
                // The article goes into state before the delegate shows it, so later intents that
                // read articleUi, such as sharing or comments, see it.
                dispatch(ArticleWrapperMessage.SetCurrentArticle(intent.articleUi))
                showArticleContent(
                    ::publishWrapperSideEffect,
                    intent.articleUi,
                    intent.bookmarksEnabled,
                    intent.commentsEnabled,
                    scope
                )
            }
            is ArticleWrapperIntent.ShareArticleRequest -> onDeepLinkArticle(
                ::publishWrapperSideEffect,
                intent.shareArticleTitle,
                intent.shareIdType,
                getState().articleUi
            )
            is ArticleWrapperIntent.ShareArticle -> {
                // Uses the same external-link path as the event bus, but the last argument is
                // always false, while the bus path passes deepLinkHandled.
                externalDeepLinkClicked(
                    ::publishWrapperSideEffect,
                    intent.deepLinkUrl,
                    null,
                    scope,
                    false
                )
            }
        }
    }

    /**
     * Callback handed to delegate code: it turns its loaded-article and selected-topic events into
     * reducer messages.
     */
    internal fun dispatchWrapperMessage(wrapper: ArticleDispatchEvent) {
        when (wrapper) {
            is ArticleDispatchEvent.ArticleLoaded -> dispatch(
                ArticleWrapperMessage.SetCurrentArticle(wrapper.articleUi)
            )
            is ArticleDispatchEvent.TopicSelected -> dispatch(
                ArticleWrapperMessage.SetCurrentTopic(wrapper.topic)
            )
        }
    }

    /**
     * Callback through which every delegate call in this class reports UI events. Each event maps
     * to one store side effect, and payloads such as the error, URL, intent, article or origin are
     * passed through unchanged.
     */
    internal fun publishWrapperSideEffect(wrapper: ArticleWrapperEvent) {
        when (wrapper) {
            ArticleWrapperEvent.CloseArticle -> publish(ArticleWrapperSideEffect.ShowTextResize)
            ArticleWrapperEvent.DismissDialog -> publish(ArticleWrapperSideEffect.HideTextResize)
            ArticleWrapperEvent.HideLoading -> publish(ArticleWrapperSideEffect.ShowTextResize)
            ArticleWrapperEvent.ShowLoading -> publish(ArticleWrapperSideEffect.HideTextResize)
            ArticleWrapperEvent.LoginSucceeded -> publish(ArticleWrapperSideEffect.ShowBookmarked)
            ArticleWrapperEvent.NavigateBack -> publish(ArticleWrapperSideEffect.ShowUnbookmarked)
            ArticleWrapperEvent.ScrollToTop -> publish(ArticleWrapperSideEffect.OpenAuthNavigation)
            is ArticleWrapperEvent.EnableBookmarks -> publish(
                ArticleWrapperSideEffect.EnableBookmarks(wrapper.enable)
            )
            is ArticleWrapperEvent.EnableComments -> publish(
                ArticleWrapperSideEffect.SetCommentsEnabled(wrapper.enable)
            )
            is ArticleWrapperEvent.EnableScrim -> publish(
                ArticleWrapperSideEffect.SetBackground(wrapper.enable)
            )
            is ArticleWrapperEvent.ShowError -> publish(
                ArticleWrapperSideEffect.HandleState(wrapper.error)
            )
            is ArticleWrapperEvent.OpenExternalLink -> publish(
                ArticleWrapperSideEffect.OpenUrl(wrapper.deepLinkUrl)
            )
            is ArticleWrapperEvent.ShareArticle -> publish(
                ArticleWrapperSideEffect.StartActivity(wrapper.intent)
            )
            is ArticleWrapperEvent.OpenInternalLink -> publish(
                ArticleWrapperSideEffect.OpenArticle(wrapper.articleUi)
            )
            is ArticleWrapperEvent.OpenLoginDialog -> publish(
                ArticleWrapperSideEffect.ShowSso(wrapper.origin)
            )
        }
    }

    fun openArticleFromId(articleId: String?) {
        // Set before the delegate call, so the content or error event produced by this open is
        // handled with deepLinkHandled true.
        deepLinkHandled = true
        // Opens by id alone, with an empty deep-link URL.
        articleDeepLinkClicked(
            ::publishWrapperSideEffect,
            "",
            articleId.orEmpty(),
            scope
        )
    }

    /**
     * The topic's own ad path wins. The built default is used when the topic, its ads or its
     * adPath is null.
     */
    private fun resolveTopicAdPath(currentTopic: Topic?) =
        currentTopic?.ads?.adPath ?: buildAdPath()

    private fun loadArticles(state: ArticleWrapperState) {
        // The repository's Rx Single is awaited on ioContext. Only topicKey from the snapshot
        // passed in is used.
        scope.launch(ioContext) {
            try {
                val articles = articleRepository.getTopicArticles(state.topicKey).await()
                // Results go back to mainContext before dispatching, so reducer messages leave
                // from the main dispatcher.
                withContext(mainContext) {
                    dispatch(
                        ArticleWrapperMessage.Articles(articles)
                    )
                }
            } catch (e: Exception) {
                // Any exception is logged at debug level, and the view is then sent a fixed error
                // state instead of an article list.
                Timber.d(e)
                withContext(mainContext) {
                    publish(ArticleWrapperSideEffect.HandleState(ViewState.ActiveState.ActiveSecond))
                }
            }
        }
    }

    private fun releaseTopicLock() {
        // Clearing the text is what releases the topic lock.
        topicLocker.text = null
    }

    fun listenToArticleRequest() {
        // Collection runs in the executor's scope for as long as that scope is active. Each call
        // to this method launches another collector.
        scope.launch {
            EventBus.eventFlow.collect { event ->
                when (event) {
                    is AppEvent.ArticleRequestContentEvent -> {
                        onArticleLoadedFromRemote(
                            ::publishWrapperSideEffect,
                            ::dispatchWrapperMessage,
                            event.articleResult,
                            deepLinkHandled
                        )
                        // Reset after the handler returns, so the handler still sees the flag for
                        // this request and the next event starts from false.
                        deepLinkHandled = false
                    }
                    is AppEvent.ArticleRequestErrorEvent -> {
                        onArticleRequestError(
                            ::publishWrapperSideEffect,
                            event,
                            scope,
                            deepLinkHandled
                        )
                        // Same reset as for content, so a failed deep-linked load does not mark
                        // the next request.
                        deepLinkHandled = false
                    }
                    is AppEvent.ArticleDeepLinkClickedEvent -> {
                        // Unlike openArticleFromId, this path leaves deepLinkHandled unchanged.
                        articleDeepLinkClicked(
                            ::publishWrapperSideEffect,
                            event.deepLinkUrl,
                            event.articleId,
                            scope
                        )
                    }
                    is AppEvent.ExternalDeepLinkClickedEvent -> {
                        // Shown as a dialog only while an id-based open is still pending.
                        externalDeepLinkClicked(
                            ::publishWrapperSideEffect,
                            event.deepLinkUrl,
                            null,
                            scope,
                            isDialog = deepLinkHandled
                        )
                    }
                    else -> Unit
                }
            }
        }
    }

    companion object {
        /**
         * "{appDomain}" is the only placeholder buildAdPath fills.
         */
        private const val LEADERBOARD_AD_PATH_TEMPLATE =
            "/5293/{appDomain}/app"
        /**
         * Remote-config key whose value must equal one of the two positions below, compared
         * case-sensitively.
         */
        private const val LEADERBOARD_ADS_RC = "leaderboard_ads_position"
        private const val TOP_AD_POSITION = "top"
        private const val BOTTOM_AD_POSITION = "bottom"
    }
}
