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
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperSideEffect
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperState
import com.jaltevio.domain.model.Topic
import errors.AppError
import flavor.FlavorConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import repository.ArticleRepository
import repository.TopicRepository
import timber.log.Timber

class ArticleWrapperExecutor(
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    private val articleWrapperDelegate: ArticleWrapper,
    private val articleWrapperDeepLinkDelegate: ArticleEffectEmitter,
    val articleRepository: ArticleRepository,
    private val topicRepository: TopicRepository,
    private val topicLocker: TextHolder,
    private val advertsRepository: AdLoader,
    private val flavorConfig: FlavorConfig,
    private val remoteConfig: FeatureConfig
) : CoroutineExecutor<ArticleWrapperIntent, ArticleWrapperAction, ArticleWrapperState, ArticleWrapperMessage, ArticleWrapperSideEffect>(mainContext),
    ArticleWrapper by articleWrapperDelegate,
    ArticleEffectEmitter by articleWrapperDeepLinkDelegate {

    /**
     * Set only by openArticleFromId and cleared after the next content or error event is handed
     * on, so it marks just the first article response after an id-based open.
     */
    var deepLinkHandled = false

    init {
        // Collection starts at construction and runs on the executor scope, so bus events are
        // handled from the moment the executor exists until the scope is cancelled.
        listenToArticleRequest()
    }

    private fun buildAdPath() =
        LEADERBOARD_AD_PATH_TEMPLATE.replace("{appDomain}", flavorConfig.domain.replace("www.", ""))

    override fun executeAction(action: ArticleWrapperAction, getState: () -> ArticleWrapperState) {
        when (action) {
            is ArticleWrapperAction.Start -> {
                loadArticle(::publishWrapperSideEffect, null, scope)
                scrollToArticle(::dispatchWrapperMessage, getState().topicKey)
                loadArticles(getState())
                loadLeaderboardAdIfNeeded(getState)
            }
            is ArticleWrapperAction.Resume -> {
                loadArticle(::publishWrapperSideEffect, null, scope)

                val state = getState()
                // If an article is already present, Resume stops after the load call and skips the
                // id-based open below.
                if (state.articleUi != null) return
                scrollToArticle(::dispatchWrapperMessage, getState().articleUi?.topicKey.orEmpty())
                // Without an article id there is nothing to open, so the deep-link steps below are
                // skipped.
                val articleId = state.articleId ?: run {
                    Timber.w("Received null extras!")
                    return
                }
                articleDeepLinkClicked(
                    ::publishWrapperSideEffect,
                    articleId,
                    "",
                    scope
                )
                // This also sets deepLinkHandled, so the following content or error event is
                // treated as coming from an id-based open.
                openArticleFromId(articleId)
            }
        }
    }

    private fun loadLeaderboardAdIfNeeded(getState: () -> ArticleWrapperState) {
        val article = getState().articleUi
        val adsPosition = remoteConfig.getString(LEADERBOARD_ADS_RC)
        // An ad is requested only for the exact remote config values "top" or "bottom". Any other
        // value, including an empty one, skips loading.
        if (adsPosition == TOP_AD_POSITION || adsPosition == BOTTOM_AD_POSITION) {
            scope.launch {
                // The article is read before launch, but the topic is read when the coroutine
                // runs, so a topic set in between is used for the ad path.
                when (val result = advertsRepository.loadLeaderboardAd(
                    adPath = resolveTopicAdPath(getState().topic),
                    leaderBoardAd = Ad.LeaderBoardAd(
                        tags = article?.allTags.orEmpty(),
                        articleId = article?.id.orEmpty()
                    )
                )) {
                    is Ok -> publish(
                        ArticleWrapperSideEffect.ShowLeaderboardAd(
                            result = result.value,
                            adsPosition = adsPosition
                        )
                    )
                    is Err -> {
                        // A failed ad load is only logged. No side effect is published, so the
                        // screen shows no leaderboard.
                        Timber.e(result.error)
                    }
                }
            }
        }
    }

    override fun executeIntent(
        intent: ArticleWrapperIntent,
        getState: () -> ArticleWrapperState
    ) {
        when (intent) {
            // A null id is passed on as "" by openArticleFromId.
            ArticleWrapperIntent.OpenCurrentArticle -> openArticleFromId(getState().articleId)
            ArticleWrapperIntent.ReleaseTopicLock -> releaseTopicLock()
            ArticleWrapperIntent.RefreshArticle ->
                refreshArticle(::publishWrapperSideEffect, getState().articleUi, scope)
            ArticleWrapperIntent.Reload -> reload(::publishWrapperSideEffect, scope)
            ArticleWrapperIntent.ClearArticles -> clearArticles()
            ArticleWrapperIntent.LoadError -> onLoadError(::publishWrapperSideEffect)
            ArticleWrapperIntent.ArticleDetailsRequested ->
                getState().articleUi?.let {
                    publish(
                        ArticleWrapperSideEffect.ShowArticleDetails(it)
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
                // The state is updated before the content side effects are published, so handlers
                // reading state see the new article.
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
                articleShareClicked(
                    ::publishWrapperSideEffect,
                    intent.deepLinkUrl,
                    null,
                    scope,
                    false
                )
            }
        }
    }

    internal fun dispatchWrapperMessage(wrapper: WrapperMessage) {
        when (wrapper) {
            is WrapperMessage.ArticleSelected -> dispatch(
                ArticleWrapperMessage.SetCurrentArticle(wrapper.articleUi)
            )
            is WrapperMessage.TopicSelected -> dispatch(
                ArticleWrapperMessage.SetCurrentTopic(wrapper.topic)
            )
        }
    }

    internal fun publishWrapperSideEffect(wrapper: WrapperSideEffect) {
        when (wrapper) {
            WrapperSideEffect.CloseArticle -> publish(ArticleWrapperSideEffect.CloseArticle)
            WrapperSideEffect.DismissDialog -> publish(ArticleWrapperSideEffect.DismissDialog)
            WrapperSideEffect.HideLoading -> publish(ArticleWrapperSideEffect.HideLoading)
            WrapperSideEffect.ShowLoading -> publish(ArticleWrapperSideEffect.ShowLoading)
            WrapperSideEffect.LoginSucceeded -> publish(ArticleWrapperSideEffect.LoginSucceeded)
            WrapperSideEffect.NavigateBack -> publish(ArticleWrapperSideEffect.NavigateBack)
            WrapperSideEffect.ScrollToTop -> publish(ArticleWrapperSideEffect.ScrollToTop)
            is WrapperSideEffect.EnableBookmarks -> publish(
                ArticleWrapperSideEffect.EnableBookmarks(wrapper.enable)
            )
            is WrapperSideEffect.EnableComments -> publish(
                ArticleWrapperSideEffect.EnableComments(wrapper.enable)
            )
            is WrapperSideEffect.EnableScrim -> publish(
                ArticleWrapperSideEffect.EnableScrim(wrapper.enable)
            )
            is WrapperSideEffect.ShowError -> publish(
                ArticleWrapperSideEffect.ShowError(wrapper.error)
            )
            is WrapperSideEffect.OpenExternalLink -> publish(
                ArticleWrapperSideEffect.OpenExternalLink(wrapper.deepLinkUrl)
            )
            is WrapperSideEffect.ShareArticle -> publish(
                ArticleWrapperSideEffect.ShareArticle(wrapper.intent)
            )
            is WrapperSideEffect.OpenInternalLink -> publish(
                ArticleWrapperSideEffect.OpenInternalLink(wrapper.articleUi)
            )
            is WrapperSideEffect.OpenLoginDialog -> publish(
                ArticleWrapperSideEffect.OpenLoginDialog(wrapper.origin)
            )
        }
    }

    fun openArticleFromId(articleId: String?) {
        deepLinkHandled = true
        articleDeepLinkClicked(
            ::publishWrapperSideEffect,
            "",
            articleId.orEmpty(),
            scope
        )
    }

    /**
     * The current topic's own ad path wins. Without a topic or topic ads, the path is built from
     * the flavor domain.
     */
    private fun resolveTopicAdPath(currentTopic: Topic?) =
        currentTopic?.ads?.adPath ?: buildAdPath()

    private fun loadArticles(state: ArticleWrapperState) {
        // The state is a snapshot, so topicKey is fixed when this is called. Only the fetch runs
        // on ioContext.
        scope.launch(ioContext) {
            try {
                val articles = articleRepository.getTopicArticles(state.topicKey).await()
                // Store messages and side effects are sent from mainContext, so the result is
                // switched back before dispatch.
                withContext(mainContext) {
                    dispatch(
                        ArticleWrapperMessage.ArticlesLoaded(articles)
                    )
                }
            } catch (e: Exception) {
                Timber.d(e)
                withContext(mainContext) {
                    publish(ArticleWrapperSideEffect.ShowError(AppError.Generic.Default))
                }
            }
        }
    }

    private fun releaseTopicLock() {
        // Clearing the held text releases the topic lock. It takes effect immediately, with no
        // coroutine involved.
        topicLocker.text = null
    }

    fun listenToArticleRequest() {
        scope.launch {
            EventBus.eventFlow.collect { event ->
                when (event) {
                    is AppEvent.ArticleRequestContentEvent -> {
                        openAuthors(
                            ::publishWrapperSideEffect,
                            ::dispatchWrapperMessage,
                            event.articleResult,
                            deepLinkHandled
                        )
                        // The flag is read once, then cleared so later events are not treated as
                        // deep-link results.
                        deepLinkHandled = false
                    }
                    is AppEvent.ArticleRequestErrorEvent -> {
                        showArticle(
                            ::publishWrapperSideEffect,
                            event,
                            scope,
                            deepLinkHandled
                        )
                        deepLinkHandled = false
                    }
                    is AppEvent.ArticleDeepLinkClickedEvent -> {
                        articleDeepLinkClicked(
                            ::publishWrapperSideEffect,
                            event.deepLinkUrl,
                            event.articleId,
                            scope
                        )
                    }
                    is AppEvent.ExternalDeepLinkClickedEvent -> {
                        // The flag is read here but not cleared. Only content and error events
                        // reset it.
                        articleShareClicked(
                            ::publishWrapperSideEffect,
                            event.deepLinkUrl,
                            null,
                            scope,
                            showArticle = deepLinkHandled
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * "{appDomain}" is replaced by buildAdPath.
         */
        private const val LEADERBOARD_AD_PATH_TEMPLATE =
            "/5293/{appDomain}/app"
        private const val LEADERBOARD_ADS_RC = "leaderboard_ads_position"
        private const val TOP_AD_POSITION = "top"
        private const val BOTTOM_AD_POSITION = "bottom"
    }
}
