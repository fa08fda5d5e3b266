/*
 * Drives a teaser-list screen by turning intents and actions into state updates and one-shot
 * effects. loadData fetches data from WelveRixSource and builds article teasers. It fills the
 * first teaser's body from ArticleRepository, puts a summary in front and a bookmark-state item at
 * the end, then publishes Show, Empty or Error. The Reload action also listens on the event bus,
 * so a reset event reloads the list while it is showing. Other intents open an article or topic,
 * toggle bookmarks or refresh; bookmark writes run on ioContext and report back through a
 * Bookmarked effect on mainContext.
 */
package tordedex

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import app.config.FeatureConfig
import app.events.AppEvent
import article.ArticleStateEvent
import com.jaltevio.domain.model.ContentType
import device.DeviceConfig
import welverix.model.WelveRixTeaserItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import timber.log.Timber
import mvi.BaseExecutor
import welverix.WelveRixSource
import repository.ArticleRepository
import repository.TopicRepository
import teaser.TeaserStyle
import bookmarks.BookmarkRepository
import app.events.EventBus

@Suppress("TooManyFunctions")
internal class WelveRixExecutor(
    private val deviceConfig: DeviceConfig,
    private val bookmarksRepository: BookmarkRepository,
    private val welveRixRepository: WelveRixSource,
    private val remoteConfig: FeatureConfig,
    private val topicRepository: TopicRepository,
    private val articleRepository: ArticleRepository,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : BaseExecutor<WelveRixStore.Intent, WelveRixAction, WelveRixStore.State, WelveRixUpdate, WelveRixStore.Effect>(mainContext) {

    /**
     * Computed once on first use, then the same ordinal is stamped on every article teaser.
     */
    private val displayMode by lazy {
        TeaserStyle.styleFor(deviceConfig.isTablet, deviceConfig.isMobileLandscape).ordinal
    }

    private fun loadData(
        reset: Boolean = false
    ) {
        // Loading is set synchronously, before the flow is launched, so the screen switches state
        // even if the source is slow.
        setState(WelveRixUpdate.Loading)

        // Shared by both mapping steps; holds the summary, the articles and the bookmark states.
        val items = ArrayList<WelveRixTeaserItem>()

        welveRixRepository.getWelveRixData()
            .map { welveRixData ->
                items.add(0, WelveRixTeaserItem.Summary(welveRixData.summary.leadText))
                // The index is 1-based and found with indexOf, so the third article gets 3; equal
                // articles would share the index of the first match.
                welveRixData.articles.map { article ->
                    WelveRixTeaserItem.Article(
                        index = welveRixData.articles.indexOf(article) + 1,
                        article = article,
                        bookmarkIcon = "",
                        isBookmarked = false,
                        displayMode = displayMode,
                        resetLinkOnReuse = reset
                    )
                }
            }
            .flatMapLatest { articles ->
                if (articles.isNotEmpty()) {
                    // collect suspends until the content stream completes, and each emitted list
                    // overwrites the first teaser's content, so the teasers move on only after
                    // that load ends.
                    loadArticleContents(articles[0].article).collect {
                        articles[0].updateContent(getContentHtml(it))
                    }
                }
                // The list is emitted even when empty; in that case no content request is made.
                flowOf(articles)
            }
            .flowOn(ioContext)
            .map { articles ->
                items.addAll(articles)
                // Flags follow article order, so articles bookmarked, not bookmarked give [true,
                // false].
                val bookmarkStates = mutableListOf<Boolean>()
                articles.forEach { bookmarkStates.add(it.article.isBookmarked) }
                items.add(WelveRixTeaserItem.Bookmarks(bookmarkStates))
                items
            }
            .onEach {
                // Summary and Bookmarks items are always present, so only the absence of Article
                // items counts as empty.
                if (items.none { item -> item is WelveRixTeaserItem.Article }) {
                    setState(WelveRixUpdate.Empty)
                } else {
                    setState(WelveRixUpdate.Show(items))
                }
            }
            .catch { cause ->
                setState(WelveRixUpdate.Error(cause))
            }
            .launchIn(scope)
    }

    /**
     * The repository's Rx result is adapted to a Flow through a Flowable so the loader can collect
     * it.
     */
    private fun loadArticleContents(articleUi: ArticleUi): Flow<List<Content>> {
        return articleRepository.getContent(ArticleStateEvent(articleUi.topicKey, articleUi.id)).toFlowable().asFlow()
    }

    /**
     * Only paragraph texts are kept, each followed by two breaks; paragraphs "A" and "B" plus an
     * image give "A<br><br>B<br><br>", and a null list gives "".
     */
    private fun getContentHtml(contentLists: List<Content>?): String = contentLists?.fold("") { fullContent, content ->
        fullContent + if (ContentType.PARAGRAPH.matches(content.type)) {
            "${content.text}<br><br>"
        } else {
            ""
        }
    } ?: ""

    override fun handleAction(
        action: WelveRixAction,
        getState: () -> WelveRixStore.State
    ) {
        when (action) {
            is WelveRixAction.Reload -> with(getState) {
                // The listener is bound before loading, and each Reload action starts another
                // collector.
                bindArticleUpdate(this)
                loadData()
            }
        }
    }

    @Suppress("ComplexMethod", "CyclomaticComplexMethod")
    override fun handleIntent(
        intent: WelveRixStore.Intent,
        getState: () -> WelveRixStore.State
    ) {
        when (intent) {
            is WelveRixStore.Intent.Click -> onArticleClicked(getState, intent.index)
            is WelveRixStore.Intent.Tap -> emitEffect(WelveRixStore.Effect.Tap(intent.value))
            is WelveRixStore.Intent.Open -> openTopicOrArticle(getState, intent.index)
            is WelveRixStore.Intent.Bookmark -> toggleBookmark(intent.article)
            // Refresh uses the default reset of false.
            WelveRixStore.Intent.Refresh -> loadData()
            WelveRixStore.Intent.Nothing -> doNothing()
        }
    }

    private fun onArticleClicked(
        getState: () -> WelveRixStore.State,
        index: Int
    ) {
        // The cast requires a Show state; any other state throws here.
        val currentState = getState() as WelveRixStore.State.Show
        // The current items are re-published unchanged before the open-article effect is emitted.
        setState(WelveRixUpdate.Show(currentState.items))

        scope.launch {
            emitEffect(WelveRixStore.Effect.OpenArticle(index))
        }
    }

    @Suppress("NestedBlockDepth")
    private fun openTopicOrArticle(
        getState: () -> WelveRixStore.State,
        index: Int
    ) {
        val article = getArticleAt(getState, index)
        // When the remote flag is on, a tap opens the article's first tag as a topic; first()
        // throws if the article has no tags.
        if (isTapTagEnabled()) {
            val tappedTag = article.tags.first()
            scope.launch {
                // The topic key is looked up first, the OpenTopic effect is emitted next, and only
                // then is the tag followed on ioContext.
                val topicKey = topicRepository.getTagName(tagId = tappedTag.id)
                emitEffect(WelveRixStore.Effect.OpenTopic(topicKey = topicKey, tappedTag.name))
                withContext(ioContext) {
                    topicRepository.followTag(tag = tappedTag).await()
                }
            }
        } else {
            scope.launch {
                emitEffect(WelveRixStore.Effect.OpenArticle(index))
            }
        }
    }

    private fun getArticleAt(getState: () -> WelveRixStore.State, index: Int): ArticleUi {
        val currentState = getState() as WelveRixStore.State.Show
        // The index addresses the full item list, where the summary sits at 0, so index 1 is the
        // first article; a non-article position throws.
        val teaser = currentState.items[index] as WelveRixTeaserItem.Article
        return teaser.article
    }

    private fun isTapTagEnabled(): Boolean {
        return remoteConfig.getBoolean("enable_tap_tag_teasers")
    }

    private fun toggleBookmark(
        articleUi: ArticleUi
    ) = if (articleUi.isBookmarked) {
        removeBookmark(articleUi)
    } else {
        addBookmark(articleUi)
    }

    private fun addBookmark(
        articleUi: ArticleUi
    ) {
        val articleId = articleUi.id
        scope.launch {
            try {
                withContext(ioContext) {
                    // The Bookmarked effect is published only when the repository call completes;
                    // errors reach the catch below and are only logged.
                    bookmarksRepository.addBookmarks(listOf(articleId))
                        .doOnComplete { publishBookmarked(true) }
                        .await()
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    private fun removeBookmark(
        articleUi: ArticleUi
    ) {
        val articleId = articleUi.id
        scope.launch {
            try {
                withContext(ioContext) {
                    bookmarksRepository.removeBookmarks(listOf(articleId))
                        .doOnComplete { publishBookmarked(false) }
                        .await()
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    private fun reloadIfShowing(getState: () -> WelveRixStore.State) {
        // Reset events reload only while the list is shown; in Loading, Empty or Error they are
        // ignored.
        if (getState() is WelveRixStore.State.Show) {
            loadData()
        }
    }

    private fun bindArticleUpdate(
        getState: () -> WelveRixStore.State
    ) {
        scope.launch {
            EventBus.eventFlow.collect {
                // Only the reset event matters here; all other bus events pass without effect.
                if (it == AppEvent.ResetEvent) {
                    reloadIfShowing(getState)
                }
            }
        }
    }

    private fun doNothing() {
    }

    // Publishes the bookmark feedback effect on the main context.
    private fun publishBookmarked(value: Boolean) {
        scope.launch {
            // The effect is switched onto mainContext because the completion callback fires inside
            // the ioContext block.
            withContext(mainContext) {
                emitEffect(WelveRixStore.Effect.Bookmarked(value))
            }
        }
    }
}
