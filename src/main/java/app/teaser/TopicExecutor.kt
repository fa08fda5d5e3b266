/*
 * Turns topic-page intents and refresh actions into dispatched state results and one-off labels,
 * doing repository work on ioContext and publishing or dispatching on mainContext. A refresh loads
 * the topic and its articles and dispatches the teasers once without adverts. It then fills ad
 * slots with loaded or cached adverts and dispatches again. Next it fetches comment counts in one
 * bulk request and publishes a label per article, and after one second compares article ids with
 * the previous list to decide on Dismiss. Bookmark, puzzle and Refresh handling wait for sign-in
 * through requireLogin, which keeps one loginJob that reruns the click after a matching login or
 * registration event.
 */
package app.teaser

import android.net.Uri

import executor.BaseExecutor as CoroutineExecutor
import result.Err
import result.Ok
import result.onFailure
import result.runCatching
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEvent

import java.util.LinkedList

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext

import timber.log.Timber

import teaser.TeaserArticleClick as TeaserClick
import teaser.TeaserItem
import teaser.buildTeaserItemsForDevice

import app.teaser.TopicStore.Intent2 as Intent
import app.teaser.TopicStore.Label
import app.teaser.TopicStore.State

import analytics.BookmarksAnalyticsRepository
import analytics.PercentageViewedBucket
import analytics.TopicAnalyticsRepository

import repository.ArticleRepository
import repository.TopicRepository

import app.ads.Ad

import article.ArticleContainerApi
import bookmarks.BookmarkRepository
import app.auth2.AuthRepository
import ads.sdk.AdLoader
import network.NetworkStatus
import device.DeviceConfig
import flavor.FlavorConfig
import app.config.FeatureConfig
import site.SiteInfo
import site.ArticleContainer
import app.util.CollectionUtils

/** Runs the intents and actions of the topic page. */
class TopicExecutor(
    private val topicRepository: TopicRepository,
    private val articleRepository: ArticleRepository,
    private val commentRepository: ArticleContainerApi,
    private val ssoRepository: AuthRepository,
    private val bookmarksRepository: BookmarkRepository,
    private val bookmarksAnalyticsRepository: BookmarksAnalyticsRepository,
    private val advertsRepository: AdLoader,
    private val networkChecker: NetworkStatus,
    private val flavorConfig: FlavorConfig,
    private val deviceConfig: DeviceConfig,
    private val remoteConfig: FeatureConfig,
    private val topicAnalyticsRepository: TopicAnalyticsRepository,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : CoroutineExecutor<Intent, TopicRefreshResult, State, TeaserLoadResult, Label>(mainContext) {

    //region 📱 Coroutine & StateMachine

    private var loginJob: Job? = null


    /**
     * Each branch reads state through getState when it runs, so values come from the state at that
     * moment rather than from one snapshot taken on entry.
     */
    override fun executeIntent(intent: Intent, getState: () -> State) {
        when (intent) {
            // Refresh reloads no data; it goes through onWelveRixClicked, which either asks for
            // login or publishes Back. Reloading is done by Reload and by the Refresh action.
            Intent.Refresh -> onWelveRixClicked()
            is Intent.TeaserClicked -> onTeaserClicked(
                topic = getState().currentTopic, origin = getState().topicKey, teaser = intent.teaserArticleClick
            )

            is Intent.BookmarkClicked -> onBookmarkClicked(
                intent.teaserArticleClick, getState().topicKey
            )

            is Intent.TagClicked -> onTagClicked(
                topic = getState().currentTopic, origin = getState().topicKey, teaser = intent.teaserArticleClick
            )

            is Intent.CommentsClicked -> publish(Label.OpenComments(intent.teaserArticleClick))
            // Passes the current teaserItems as the old list for the later change check, and
            // cachedAdverts so loadAdverts reuses them instead of requesting new ones.
            Intent.Reload -> with(getState()) { refresh(topicKey, isFirstTopic, teaserItems, cachedAdverts) }
            // Only AdLoaded entries are resumed; when cachedAdverts is null nothing happens.
            Intent.Resume -> getState().cachedAdverts?.forEach { item ->
                if (item is TeaserItem.AdLoaded) item.advert.resume()
            }

            // Adverts are paused first; the dismiss check then runs on every pause and publishes
            // Dismiss when topicRepository asks for it.
            Intent.Pause -> {
                getState().cachedAdverts?.forEach { item ->
                    when (item) {
                        is TeaserItem.AdLoaded -> item.advert.pause()
                        else -> {}
                    }
                }
                if (topicRepository.shouldDismissTopic(getState().topicKey)) {
                    publish(Label.Dismiss)
                }
            }

            // Retry only destroys the loaded adverts held in cachedAdverts and starts no reload
            // itself.
            Intent.Retry -> getState().cachedAdverts?.forEach { item ->
                when (item) {
                    is TeaserItem.AdLoaded -> item.advert.destroy()
                    else -> {}
                }
            }

            is Intent.PercentageViewed -> trackScrollDepth(
                topicKey = getState().topicKey,
                percentage = intent.percentage
            )
        }
    }

    /**
     * The single handled action reuses the state's current teasers and adverts, exactly as the
     * Reload intent does.
     */
    override fun executeAction(action: TopicRefreshResult, getState: () -> State) {
        when (action) {
            is TopicRefreshResult.Refresh -> refresh(
                topicKey = action.topicKey,
                isFirstTopic = action.isFirstTopic,
                teasers = getState().teaserItems,
                adverts = getState().cachedAdverts
            )
        }
    }
    //endregion

    //region 🔧 Internals
    private fun trackScrollDepth(topicKey: String, percentage: Int) {
        // The raw percentage is reduced to a bucket before tracking, e.g. 80 becomes
        // SCROLL_75_PERCENT.
        topicAnalyticsRepository.trackScrollDepth(topicKey, percentage.scrollBucket())
    }

    /**
     * Runs as one coroutine started on ioContext; teasers are the previously shown items and
     * adverts the cached ones, both possibly null.
     */
    private fun refresh(
        topicKey: String,
        isFirstTopic: Boolean,
        teasers: List<TeaserItem>?,
        adverts: List<TeaserItem>?
    ) {
        scope.launch(ioContext) {
            // RxJava retry(3) resubscribes up to three times; if the topic still fails, the error
            // is logged and the refresh ends with nothing dispatched.
            val topic = runCatching {
                topicRepository.getTopic(topicKey).retry(3).await()
            }.onFailure { Timber.e(it) }.value ?: return@launch

            // An article failure does not stop the refresh: the teaser list becomes empty while
            // the topic is still dispatched.
            val articlesResult = runCatching {
                val articles = articleRepository.getTopicArticles(topicKey).retry(3).await()
                articles.buildTeaserItemsForDevice(
                    isFirstTopic,
                    ssoRepository.isSignedIn(),
                    flavorConfig,
                    deviceConfig
                )
            }
            val teaserItems = when (articlesResult) {
                is Ok -> articlesResult.value
                is Err -> emptyList()
            }

            // The first dispatch shows the teasers with no adverts right away; the second replaces
            // AdSlot items and hands loadedAdverts to the state as its advert cache.
            withContext(mainContext) {
                dispatch(TeaserLoadResult.TeaserItemsResult(topic, teaserItems, emptyList()))

                val loadedAdverts = loadAdverts(
                    currentTopic = topic,
                    teaserItems = teaserItems,
                    cachedAdverts = adverts
                )
                val items = interleaveAdverts(
                    teaserList = teaserItems,
                    adverts = loadedAdverts
                )
                dispatch(TeaserLoadResult.TeaserItemsResult(topic, items, loadedAdverts))

                // Comment loading and the delay run on ioContext; loadComments switches back to
                // mainContext for every label it publishes.
                withContext(ioContext) {
                    loadComments(items)
                    // Changed items (Dismiss) are checked only after the comment counts are published
                    // and one second has passed.
                    delay(1000)
                    onItemsChanged(
                        oldItems = teasers,
                        newItems = items
                    )
                }
            }
        }
    }

    private fun onItemsChanged(
        oldItems: List<TeaserItem>?,
        newItems: List<TeaserItem>
    ) {
        // A first load has no previous items, so only a later refresh whose article ids differ
        // publishes Dismiss, which refreshes the topic while it is shown.
        if (oldItems.isNullOrEmpty()) return
        // Skipped on a first load; a later refresh publishes Dismiss only when the set of article
        // ids differs, and publishing is moved to mainContext.
        if (hasItemsChanged(oldItems.orEmpty(), newItems)) {
            scope.launch {
                withContext(mainContext) { publish(Label.Dismiss) }
            }
        }
    }

    private fun hasItemsChanged(
        oldItems: List<TeaserItem>,
        newItems: List<TeaserItem>
    ): Boolean {
        // Order is ignored because both lists are sorted, so the same articles in a new order
        // count as unchanged; non-article items never count.
        return collectArticleHashes(oldItems) != collectArticleHashes(newItems)
    }

    private fun collectArticleHashes(oldItems: List<TeaserItem>): List<Int> {
        // Ids are compared through their hashCode values, so two ids with equal hash codes count
        // as the same article here.
        return oldItems.filterIsInstance<TeaserItem.Article>()
            .map { article ->
                article.articleUi.id.hashCode()
            }
            .sorted()
    }

    /**
     * A non-null cache is returned as is, whatever its size; offline returns an empty list, so
     * every AdSlot stays unfilled.
     */
    private suspend fun loadAdverts(
        currentTopic: Topic?,
        teaserItems: List<TeaserItem>,
        cachedAdverts: List<TeaserItem>?
    ): List<TeaserItem> {
        if (cachedAdverts != null) {
            return cachedAdverts
        }
        if (!networkChecker.isOnline()) {
            return emptyList()
        }
        // One load per AdSlot, run one after another; failures are logged and skipped, so 3 slots
        // with the second load failing give 2 adverts.
        val advertsCount = teaserItems.count { it is TeaserItem.AdSlot }
        val adverts = ArrayList<TeaserItem>()

        repeat(advertsCount) {
            // Falls back to an empty unit id when the topic or its ads config is null.
            val adUnitId = currentTopic.adsUnitId()

            when (val adResult = advertsRepository.loadAd(adUnitId, Ad.NoAd)) {
                is Ok -> adverts.add(TeaserItem.AdLoaded(adResult.value))
                is Err -> Timber.e(adResult.error)
            }
        }


        return adverts
    }

    private fun interleaveAdverts(
        teaserList: List<TeaserItem>,
        adverts: List<TeaserItem>
    ): List<TeaserItem> {
        // Adverts fill AdSlot items in list order: with 3 slots and 2 adverts the third slot stays
        // an AdSlot, and adverts beyond the slot count are dropped.
        val adsQueue = LinkedList(adverts)
        return teaserList.map { teaserItem ->
            val item = when (teaserItem) {
                is TeaserItem.AdSlot -> adsQueue.poll() ?: teaserItem
                else -> teaserItem
            }
            item
        }
    }

    private suspend fun loadComments(
        teaserList: List<TeaserItem>
    ) {
        if (CollectionUtils.isNullOrEmpty(teaserList)) return

        // Selects commentable articles only, and none at all when comments are disabled for the
        // flavor.
        val bulkCommentCountRequestMap = extractAdEligibleArticles(teaserList)
        val result = fetchCommentCounts(bulkCommentCountRequestMap)

        processBulkCommentCountResponse(
            teaserList = teaserList,
            result = result
        )
    }

    private suspend fun fetchCommentCounts(
        articleUis: List<ArticleUi>
    ): List<ArticleUi> {
        // The host comes from the first article's url alone, so one site lookup serves every
        // article in the request.
        val url = if (articleUis.isNotEmpty()) articleUis[0].url else ""
        var host: String? = ""
        // If parsing throws NullPointerException, host keeps its empty-string value.
        try {
            host = Uri.parse(url).host
        } catch (e: NullPointerException) {
            // The host stays empty
        }
        return getBulkCommentsCountObservable(articleUis, host)
    }

    private suspend fun processBulkCommentCountResponse(
        teaserList: List<TeaserItem>,
        result: List<ArticleUi>
    ) {
        // Articles absent from the result get 0. The index counts only Article items, so [Article,
        // AdLoaded, Article] publishes indices 0 and 1, with one switch to mainContext per
        // article.
        val commentsMap = result.associateBy { it.id }

        teaserList
            .asSequence()
            .filterIsInstance<TeaserItem.Article>()
            .forEachIndexed { index, teaserItem ->
                val commentCount = commentsMap[teaserItem.articleUi.id]?.commentCount ?: 0
                withContext(mainContext) {
                    publish(Label.CommentCountUpdated(index, commentCount))
                }
            }
    }


    private fun extractAdEligibleArticles(
        items: List<TeaserItem>
    ): List<ArticleUi> {
        return items
            .filterIsInstance<TeaserItem.Article>()
            .map { it.articleUi }
            .filter {
                // The flavor flag is the same for every element, so when it is off the list is
                // empty regardless of isCommentable.
                flavorConfig.isCommentsEnabled && it.isCommentable
            }
    }

//endregion

//region ⚡️ Intent invocations

    private fun trackTeaserOpen(
        origin: String,
        id: String
    ) {
        topicAnalyticsRepository.trackTeaserOpen(origin, id)
    }

    private fun onTeaserClicked(
        topic: Topic?,
        origin: String,
        teaser: TeaserClick
    ) {
        // Puzzles skip both the detail label and click tracking; other teasers are always tracked,
        // even when topic is null and no label is published.
        if (teaser.articleUi.isPuzzle()) {
            onPuzzleClicked(teaser)
        } else {
            topic?.let {
                publish(
                    Label.StartArticleDetail(teaser, it)
                )
            }
            topicAnalyticsRepository.trackTeaserClick(
                origin, teaser.articleUi.id, teaser.position
            )
        }
    }

    private fun onTagClicked(
        topic: Topic?,
        origin: String,
        teaser: TeaserClick
    ) {

        if (isTapTagTeasersEnabled()) {
            // Needs at least one tag on the article; only the first tag is used.
            val tag = teaser.articleUi.tags[0]
            // Saving and tracking run on ioContext; the tag topic key is looked up on mainContext
            // while building the label.
            scope.launch(ioContext) {
                topicRepository.saveSelectedTag(tag)
                trackTagClick(origin, tag)
                withContext(mainContext) {
                    publish(Label.OpenTag(topicRepository.getTagTopicKey(tag), tag.name))
                }
            }
        } else {
            // With the flag off, a tag tap behaves like a teaser tap and also tracks an open, with
            // an empty tracking name when none is set.
            onTeaserClicked(topic, origin, teaser)
            trackTeaserOpen(origin, teaser.articleUi.trackingName.orEmpty())
        }
    }

    private fun onPuzzleClicked(teaser: TeaserClick) {
        // Login is demanded only when signed out and the puzzle requires it. After login, Finish
        // is published and the click is rerun, which takes the other branch once isSignedIn
        // reports true.
        if (!ssoRepository.isSignedIn() && teaser.articleUi.requiresLogin) {
            requireLogin(SsoEvent.SsoEventOrigin.Puzzle) {
                publish(Label.Finish)
                onPuzzleClicked(teaser)
            }
        } else {
            // A null or empty puzzleTitle falls back to the article title.
            val parentArticleName =
                if (teaser.articleUi.puzzleTitle.isNullOrEmpty()) {
                    teaser.articleUi.title
                } else {
                    teaser.articleUi.puzzleTitle
                }
            publish(
                Label.StartPuzzleArticle(
                    teaser.articleUi.url,
                    parentArticleName
                )
            )
        }
    }

    private fun onWelveRixClicked() {
        if (!ssoRepository.isSignedIn()) {
            // Rerunning after login checks sign-in again before publishing Back.
            requireLogin(SsoEvent.SsoEventOrigin.WelveRix) {
                onWelveRixClicked()
            }
        } else {
            publish(Label.Back)
        }
    }

    private fun onBookmarkClicked(
        teaser: TeaserClick,
        origin: String
    ) {
        if (!ssoRepository.isSignedIn()) {
            // The row at teaser.position is notified both when the dialog opens and after login,
            // before the bookmark toggle is retried.
            publish(Label.NotifyArticleUpdated(teaser.position))
            requireLogin(
                SsoEvent.SsoEventOrigin.Bookmarks(SsoEvent.Trigger.Teaser)
            ) {
                publish(Label.NotifyArticleUpdated(teaser.position))
                onBookmarkClicked(teaser, origin)
            }
        } else if (teaser.articleUi.isBookmarked) {
            // The current bookmark flag picks the direction: bookmarked articles are removed,
            // others added.
            removeBookmark(teaser.articleUi.id, origin)
        } else {
            addBookmark(teaser.articleUi.id, origin)
        }
    }

    private fun addBookmark(
        articleId: String,
        origin: String
    ) {
        // A failure is logged by doOnError and then swallowed by the catch, so neither analytics
        // nor the snackbar follow it.
        scope.launch(ioContext) {
            try {
                bookmarksRepository.addBookmarks(listOf(articleId))
                    .doOnError { Timber.e(it) }
                    .await()
            } catch (e: Exception) {
                return@launch
            }
            bookmarksAnalyticsRepository.trackBookmarkAdded(articleId)
            withContext(mainContext) {
                // true tells the snackbar the article was added; removeBookmark passes false.
                publish(Label.ShowBookmarkedSnackbar(true))
            }
        }
    }

    private fun removeBookmark(
        articleId: String,
        origin: String
    ) {
        // Mirrors addBookmark: failures end the coroutine silently after logging.
        scope.launch(ioContext) {
            try {
                bookmarksRepository.removeBookmarks(listOf(articleId))
                    .doOnError { Timber.e(it) }
                    .await()
            } catch (e: Exception) {
                return@launch
            }
            bookmarksAnalyticsRepository.trackBookmarkRemoved(articleId)
            withContext(mainContext) {
                publish(Label.ShowBookmarkedSnackbar(false))
            }
        }
    }

    //endregion

//region 📌 Helpers
    private fun trackTagClick(
        origin: String,
        tag: Tag
    ) {
        topicAnalyticsRepository.trackTagClick(origin, tag.name)
    }

    private fun isTapTagTeasersEnabled(): Boolean {
        // Read from FeatureConfig on every tag tap, so a changed value applies to the next tap.
        return remoteConfig.getBoolean("enable_tap_tag_teasers")
    }

    private fun requireLogin(
        origin: SsoEvent.SsoEventOrigin,
        onLoggedIn: () -> Unit
    ) {

        // Cancelling the previous observer means only the latest protected click is rerun; an
        // earlier pending one is dropped.
        loginJob?.cancel()
        publish(Label.ShowLoginDialog(origin))
        loginJob = observeLogin(origin) { onLoggedIn() }
    }

    private fun observeLogin(
        origin: SsoEvent.SsoEventOrigin,
        onLoggedIn: () -> Unit,
    ): Job = scope.launch {
        // awaitFirst takes only the first SSO event, so the callback runs at most once. If that
        // event is not LoggedIn or Registered, or has a different origin, the job ends without
        // calling it.
        flow {
            emit(ssoRepository.observeSsoEvents().awaitFirst())
        }.filter {
            when (it) {
                is SsoEvent.LoggedIn,
                is SsoEvent.Registered -> true

                else -> false
            }
        }.filter {
            it?.origin == origin
        }.collect {
            onLoggedIn()
        }
    }

    /**
     * Empty string when the topic or its ads config is null.
     */
    private fun Topic?.adsUnitId(): String = this?.ads?.adUnitId ?: ""


    /**
     * Fetches the comment counts of the given articles in one request.
     *
     * @param articleUis Articles to fetch comment counts for
     * @param host Host of the first article's url, used to look up the site
     * @return List of articles with updated comment counts
     */
    internal suspend fun getBulkCommentsCountObservable(
        articleUis: List<ArticleUi>,
        host: String?
    ): List<ArticleUi> {
        // Empty list gives an empty url; a null site lookup returns the articles unchanged, with
        // no request made.
        val articleUrl = articleUis.getOrNull(0)?.url ?: ""
        val siteInfo = commentRepository.getSiteInfo(host.orEmpty()) ?: return articleUis

        // Keyed by "<site>-prod-<article id>"
        val articleMap = articleUis.associateBy {
            "${siteInfo.siteName}-prod-${it.id}"
        }

        // Falls back to an empty list on error
        val commentCountResponseItems = try {
            // Any error is logged, once by doOnError and once here, and replaced by an empty list,
            // so every article then gets 0 comments.
            commentRepository.fetchArticleContainers(siteInfo, articleMap, articleUrl)
                .doOnError { Timber.e(it) }
                .await()
        } catch (e: Exception) {
            Timber.e(e)
            emptyList()
        }

        return mergeCommentCounts(articleUis, commentCountResponseItems, siteInfo)
    }

    private fun mergeCommentCounts(
        articleUis: List<ArticleUi>,
        responseItems: List<ArticleContainer>,
        siteInfo: SiteInfo
    ): List<ArticleUi> {
        // Duplicate ids collapse to one entry, keeping the last article; the result follows
        // first-occurrence order.
        val articlesById = articleUis.associateBy { it.id }
        val containersByTopicId = responseItems.associateBy { it.containerId }

        // Update each article with its comment count
        // Default to 0 comments if article not in API response
        return articlesById.mapValues { (articleId, article) ->
            val container = containersByTopicId[siteInfo.siteName + "-prod-" + articleId]
            // Mutates the article objects in place and overwrites any earlier count, setting 0
            // when no container matches.
            article.commentCount = container?.commentCount ?: 0
            article
        }.values.toList()
    }


    /**
     * Thresholds are checked from the top down, so 50 maps to SCROLL_25_PERCENT and any value
     * below 10, negatives included, maps to SCROLL_NONE.
     */
    private fun Int.scrollBucket(): PercentageViewedBucket {
        return when {
            this >= 100 -> PercentageViewedBucket.SCROLL_100_PERCENT
            this >= 90 -> PercentageViewedBucket.SCROLL_90_PERCENT
            this >= 75 -> PercentageViewedBucket.SCROLL_75_PERCENT
            this >= 25 -> PercentageViewedBucket.SCROLL_25_PERCENT
            this >= 10 -> PercentageViewedBucket.SCROLL_10_PERCENT
            else -> PercentageViewedBucket.SCROLL_NONE
        }
    }
//endregion
}
