/*
 * Turns state events and view intents for an article detail screen into state messages and one-off
 * side effects. A Loaded event sets a Loading state and starts a content load; every later intent
 * is dispatched against the article snapshot held in the current view state. Repository, analytics
 * and filtering work runs in coroutines on ioContext, and results go back through mainContext
 * before setState or emitEffect. Loaded ad views are kept in fields so Destroy can release them. A
 * cache provider is registered with the content source so that ad views dropped from its cache are
 * destroyed.
 */
package article.detail

import app.ads.Ad
import app.ads.AdView
import ads.sdk.AdLoader
import analytics.ArticleAnalyticsRepository
import analytics.Bucket
import article.detail.ArticleDetailContract.Intent
import app.authorbio2.AuthorUtil
import article.adapter.ArticleAdapterCache
import article.ArticleStateEvent as ContentKey
import result.Err
import result.Ok
import result.fold
import result.onFailure
import result.onSuccess
import result.runCatching
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.google.common.cache.RemovalCause
import com.google.common.cache.RemovalNotification
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.Tag
import com.taboola.android.tblnative.TBLRecommendationRequestCallback
import com.taboola.android.tblnative.TBLRecommendationsResponse
import flavor.FlavorConfig
import com.jaltevio.domain.model.ContentType
import images.ImageRatioResolver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import logging.Logger
import mapper.VerticalImageMapper
import mvi.BaseExecutor
import repository.ArticleRepository
import repository.TopicRepository
import app.webclient.ShareIntentBuilder
import taboola.TaboolaController

/**
 * ArticleDetailExecutor is in charge of executing use cases.
 */
class ArticleDetailExecutor(
  private val articleRepository: ArticleRepository,
  private val verticalImageMapper: VerticalImageMapper,
  private val topicRepository: TopicRepository,
  private val advertsRepository: AdLoader,
  private val taboolaController: TaboolaController,
  private val articleAnalyticsRepository: ArticleAnalyticsRepository,
  private val flavorConfig: FlavorConfig,
  private val imageRatioResolver: ImageRatioResolver,
  val mainContext: CoroutineDispatcher,
  private val ioContext: CoroutineDispatcher
) : BaseExecutor<Intent, ArticleStateEvent, ArticleDetailContract.ViewState, ArticleDetailMessage, ArticleDetailContract.SideEffect>(mainContext) {

  /**
   * Loaded instances of [AdView], kept so that they can be destroyed.
   */
  private var mpuAdvert: AdView? = null
  /**
   * The second MPU view, placed at the source's current position, and the banner view, placed
   * after all items. Each is assigned before it is shown, so destroyAds can reach it even if
   * placing it fails.
   */
  private var extraMpuAdvert: AdView? = null
  private var bannerAdvert: AdView? = null

  /**
   * A single provider instance serves both registration in loadAds and the key passed in
   * bindAdContent, so both refer to the same cache entry set.
   */
  private val contentCache: ArticleAdapterCache.CacheProvider<AdView> = ContentCacheFactory()

  override fun handleAction(
    action: ArticleStateEvent,
    getState: () -> ArticleDetailContract.ViewState
  ) {
    // Only Loaded is handled. A null topic name becomes an empty string, which feeds both the
    // Loading message and the content key. requestRemote is true, so an empty first load falls
    // back to a related-article request.
    when (action) {
      is ArticleStateEvent.Loaded -> {
        val topicName = action.topicName ?: ""
        setState(ArticleDetailMessage.Loading(action.article, topicName))
        loadArticleContent(action.article, topicName, true)
      }
    }
  }


  override fun handleIntent(
    intent: Intent,
    getState: () -> ArticleDetailContract.ViewState
  ) {
    // The article is read once before dispatch. Video and RemoteProcessorDone read state again for
    // contents, the loaded flag and the topic name.
    val article = getState().article

    when (intent) {
      is Intent.Resume -> resumeArticle(intent.hasFragmentTitle, article)
      is Intent.Closed -> onArticleClosed(intent.scrollPercent, article)
      // The fields are not cleared here, so the views stay referenced after they are destroyed.
      Intent.Destroy -> destroyAds()
      Intent.Refresh -> loadTaboolaRecommendations(article)
      is Intent.LoadAds -> loadAds(intent.adapterDelegate, article, intent.topicId)
      is Intent.OpenAuthors -> openAuthorsProfileView(intent.authors)
      is Intent.OpenGallery -> emitEffect(ArticleDetailContract.SideEffect.OpenGallery(intent.content))
      is Intent.PlayJwVideo -> emitMediaEffect(article, ContentType.JW_VIDEO, intent.content)
      // A null contents list passes null on. For a video article this ends in the logged
      // unsupported-video error; for any other article nothing is emitted.
      Intent.Video -> openVideoOrGallery(getState().contents?.get(0), article)
      is Intent.Tag -> onTagClicked(article, article.tags[0])
      is Intent.TagClicked -> onTagClicked(article, intent.tag)
      is Intent.ShowArticleInfo -> emitEffect(ArticleDetailContract.SideEffect.ShowArticleLaidOut(article))
      is Intent.PlayYoutubeVideo -> emitMediaEffect(article, ContentType.YOUTUBE_VIDEO, intent.content)
      is Intent.ShareArticle -> shareArticle(article, intent.title, intent.subject)
      is Intent.RemoteProcessorDone -> onRemoteProcessorDone(
        intent.articleId,
        intent.failed,
        getState().isContentLoaded,
        article,
        getState().topicName
      )
    }
  }

  /**
   * Safe calls skip any ad whose load has not completed or failed.
   */
  fun destroyAds() {
    mpuAdvert?.destroy()
    extraMpuAdvert?.destroy()
    bannerAdvert?.destroy()
  }

  /**
   * Loads recommendations articles using Taboola if Taboola is enabled on this flavor.
   * @param articleUi [ArticleUi] the article use case model.
   */
  fun loadTaboolaRecommendations(articleUi: ArticleUi) {
    if (flavorConfig.isTaboolaEnabled()) {
      // A missing URL is sent as an empty string rather than skipping the fetch.
      val url = articleUi.url ?: ""
      taboolaController.getNativeUnit(url)
        .fetchRecommendations(object : TBLRecommendationRequestCallback {
          override fun onRecommendationsFetched(response: TBLRecommendationsResponse?) {
            // A null response is ignored and a failure is only logged, so in either case the view
            // receives no effect.
            if (response != null) {
              emitEffect(ArticleDetailContract.SideEffect.ShowTaboola(response))
            }
          }

          override fun onRecommendationsFailed(e: Throwable?) {
            Logger.warn("Taboola recommendations failed: %s", e)
          }
        })
    } else {
      Logger.debug("Taboola is disabled on this flavor.")
    }

  }

  /**
   * Loads and displays advertisements.
   * @param adapterDelegate the content source that hosts the adverts.
   * @param articleUi [ArticleUi] the article use case model.
   * @param topicId [String] the ad unit of the current topic, if any.
   */
  fun loadAds(adapterDelegate: ContentSource,
              articleUi: ArticleUi,
              topicId: String?) {
    // Throws if the source has no config. Registration happens before the coroutines start, so the
    // cache exists when bindAdContent puts into it.
    adapterDelegate.config!!.register(contentCache)
    val keywords = articleUi.keywords
    val articleId = articleUi.id

    // Three independent coroutines load two MPUs and a banner. A failure in one is logged and does
    // not stop the others, and their completion order is not fixed.
    scope.launch {
      advertsRepository.loadAd(resolveTopicAdIdOrDefault(topicId),
        Ad.MpuAd(keywords, articleId)).fold(
        { ad ->
          mpuAdvert = ad
          // The first MPU goes at the content count, bound to the lead content.
          showAdvert(ad, adapterDelegate,
            { adapterDelegate.contentCount },
            { adapterDelegate.leadContent })
        },
        { error -> Logger.exception(error) })
    }
    scope.launch {
      advertsRepository.loadAd(resolveTopicAdIdOrDefault(topicId),
        Ad.MpuAd(keywords, articleId)).fold(
        { ad ->
          extraMpuAdvert = ad
          // Reads the source's position, which showAdvert overwrites after each placement. If the
          // first MPU finished earlier with a content count of 5, this one is also placed at 5.
          showAdvert(ad, adapterDelegate,
            { adapterDelegate.position },
            { adapterDelegate.secondaryContent })
        },
        { error -> Logger.exception(error) })
    }
    scope.launch {
      advertsRepository.loadAd(resolveTopicAdIdOrDefault(topicId),
        Ad.BannerAd(keywords, articleId)
      ).fold(
        { ad ->
          bannerAdvert = ad
          // The banner goes at the total count, bound to the trailing content.
          showAdvert(ad, adapterDelegate,
            { adapterDelegate.totalCount },
            { adapterDelegate.trailingContent })
        },
        { error -> Logger.exception(error) })
      // Taboola is requested only after the banner attempt ends, whether it succeeded or failed.
      loadTaboolaRecommendations(articleUi)
    }
  }

  /**
   * A null topic ad unit falls back to the flavor's default path.
   */
  private fun resolveTopicAdIdOrDefault(
    currentTopicAdId: String?
  ) = currentTopicAdId ?: defaultAdUnitPath()

  private fun defaultAdUnitPath(): String {
    return "/NETWORK_CODE/{appDomain}/app".replace("{appDomain}", flavorConfig.webDomain().replace("www.", ""))
  }

  fun onArticleClosed(scrollPercent: Int, articleUi: ArticleUi) {
    // Both calls launch separate IO coroutines, so the analytics calls may complete in either
    // order.
    trackArticleRead(scrollPercent, articleUi)
    trackArticleClosed(articleUi)
  }

  /**
   * Tracks the open, marks the article read, optionally shows the lead image title, then shows the
   * article. The author bio effect follows one second later.
   */
  fun resumeArticle(hasFragmentTitle: Boolean, articleUi: ArticleUi) {
    trackArticleOpened(articleUi)
    markArticleRead(articleUi)
    if (hasFragmentTitle) {
      val title = formatArticleTitle(articleUi)
      if (title != null) {
        emitEffect(ArticleDetailContract.SideEffect.ShowLeadImage(title))
      }
    }
    emitEffect(ArticleDetailContract.SideEffect.ShowArticle(articleUi))

    scope.launch(ioContext) {
      // The wait runs off the main dispatcher; emission then switches to mainContext so effects
      // are sent from the main context.
      delay(1000)
      withContext(mainContext) {
        emitEffect(ArticleDetailContract.SideEffect.OpenAuthorBio(articleUi))
      }
    }
  }

  @Suppress("MagicNumber")
  private fun scrollBucketFor(percentageViewed: Int) = when {
    // Thresholds come from Bucket and are checked highest first, so the first match wins. If the
    // 75 and 90 buckets hold 75 and 90, a scroll of 80 yields SCROLL_75_PERCENT, and anything
    // below the lowest threshold gives SCROLL_NONE.
    percentageViewed >= Bucket.SCROLL_100_PERCENT.percentage -> Bucket.SCROLL_100_PERCENT
    percentageViewed >= Bucket.SCROLL_90_PERCENT.percentage -> Bucket.SCROLL_90_PERCENT
    percentageViewed >= Bucket.SCROLL_75_PERCENT.percentage -> Bucket.SCROLL_75_PERCENT
    percentageViewed >= Bucket.SCROLL_25_PERCENT.percentage -> Bucket.SCROLL_25_PERCENT
    percentageViewed >= Bucket.SCROLL_10_PERCENT.percentage -> Bucket.SCROLL_10_PERCENT
    else -> Bucket.SCROLL_NONE
  }

  @Suppress("MagicNumber")
  private fun formatArticleTitle(articleUi: ArticleUi): String? {
    val titleTemplate = articleUi.titleTemplate

    // A null or empty template uses the fallback title, which may itself be null, in which case
    // resumeArticle emits no ShowLeadImage. Otherwise the current image ratio value fills the
    // template's format argument.
    return if (titleTemplate.isNullOrEmpty()) {
      articleUi.fallbackTitle
    } else {
      val aspectRatio = imageRatioResolver.currentImageRatio().value
      String.format(titleTemplate, aspectRatio)
    }
  }

  fun openAuthorsProfileView(authors: List<Author>) {
    scope.launch(ioContext) {

      // Only authors with a profile are kept. An empty result is still emitted as a ShowAuthors
      // effect.
      val mappedAuthors = mutableListOf<Author>()

      for (author in authors) {
        if (author.hasProfile) {
          mappedAuthors.add(author)
        }
      }

      withContext(mainContext) {
        emitEffect(ArticleDetailContract.SideEffect.ShowAuthors(mappedAuthors))
      }
    }
  }


  private fun showAdvert(adView: AdView,
                         adapterDelegate: ContentSource,
                         positionProvider: () -> Int,
                         contentProvider: () -> Content?
  ) {
    // A negative position skips both binding and the position update. For example, a count of -1
    // leaves the source untouched.
    val pos = positionProvider()
    if (pos < 0) return
    bindAdContent(adapterDelegate, contentProvider(), adView)
    // The position is written only after the content is bound, so the next placement that reads
    // the position sees this value.
    adapterDelegate.position = pos
  }

  private fun bindAdContent(
    adapterDelegate: ContentSource,
    content: Content?,
    adView: AdView
  ) {
    // error() throws IllegalStateException inside the launching coroutine, so a null content stops
    // placement of that ad.
    if (content == null) {
      error("Content shouldn't be null!")
    }

    // The ad view is stored under the content in the cache identified by the provider's key.
    adapterDelegate.config!!.put(contentCache.key(), content, adView)
  }

  private fun shareArticle(article: ArticleUi, title: String, subject: String) {
    val intentSend = ShareIntentBuilder.createShareChooser(
      title,
      subject,
      article.url,
      article.title.orEmpty()
    )
    // The share chooser is emitted immediately; tracking follows asynchronously on ioContext.
    emitEffect(ArticleDetailContract.SideEffect.StartActivity(intentSend))
    scope.launch(ioContext) {
      articleAnalyticsRepository.trackArticleShared(article.url)
    }
  }

  private fun onRemoteProcessorDone(
    articleId: String,
    failed: Boolean,
    isContentLoaded: Boolean,
    article: ArticleUi,
    topicName: String
  ) {
    // Acts only while content is still unloaded and the ids match ignoring case. A failure marks
    // content unavailable. Otherwise content is reloaded with requestRemote false, so another
    // empty result ends as unavailable instead of requesting remote again.
    if (!isContentLoaded && articleId.equals(article.id, ignoreCase = true)) {
      Logger.debug("#onRemoteProcessorDone: $articleId")
      if (failed) {
        setState(ArticleDetailMessage.ContentUnavailable)
      } else {
        loadArticleContent(article, topicName, false)
      }
    }
  }

  /**
   * Open a video or photo gallery from any named content or video.
   */
  private fun openVideoOrGallery(
    content: Content?,
    ui: ArticleUi
  ) {
    // The video check uses the article's type, while the player choice uses the content's
    // videoType.
    if (ContentType.VIDEO.matches(ui.type)) {
      val type = content?.videoType
        when {
          ContentType.YOUTUBE_VIDEO.matches(type) ->
            emitMediaEffect(ui, ContentType.YOUTUBE_VIDEO, content)
          ContentType.JW_VIDEO.matches(type) ->
            emitMediaEffect(ui, ContentType.JW_VIDEO, content)
          else ->
            Logger.error(UnsupportedVideoException(ui.headline, ui.id, content))
        }
    } else if (ContentType.PHOTO_GALLERY.matches(content?.type)) {
      emitEffect(ArticleDetailContract.SideEffect.OpenGallery(content))
    }
  }

  private fun emitMediaEffect(
    ui: ArticleUi,
    type: ContentType,
    content: Content?
  ) {
    // Null content drops the effect without logging.
    content?.let {
      emitEffect(ArticleDetailContract.SideEffect.OpenVideo(ui, type, content))
    }
  }

  private fun trackArticleClosed(article: ArticleUi) {
    scope.launch(ioContext) {
      articleAnalyticsRepository.trackArticleClosed(article.url)
    }
  }

  private fun trackArticleOpened(article: ArticleUi) {
    scope.launch(ioContext) {
      articleAnalyticsRepository.trackArticleOpened(
        article.url,
        article.section,
        AuthorUtil.joinAuthorNames(article.authors),
        article.headline
      )
    }
  }

  private fun trackArticleRead(scrollPercent: Int, article: ArticleUi) {
    scope.launch(ioContext) {
      articleAnalyticsRepository.trackArticleRead(
        article.channel,
        article.title,
        AuthorUtil.joinAuthorNames(article.authors),
        article.publishDate,
        article.url,
        scrollBucketFor(scrollPercent),
        article.keywords
      )
    }
  }

  private fun markArticleRead(article: ArticleUi) {
    // Already-read articles are skipped. A failed repository call is only logged.
    if (article.isRead) return
    scope.launch(ioContext) {
      runCatching {
        articleRepository.markArticleRead(article.id).await()
      }
        .onSuccess { Logger.debug("Article ${article.id} marked read") }
        .onFailure { error -> Logger.error(error) }
    }
  }

  /**
   * More than one element is required, so a list with exactly one item counts as no content.
   */
  private fun hasContent(dbContent: List<*>): Boolean = dbContent.size > 1

  /**
   * Loads the article content related to the article loaded from the feed
   * and maps the vertical images of the content list.
   * If no content is found and [requestRemote] is set, the remote content is requested instead.
   */
  private fun loadArticleContent(
    article: ArticleUi,
    topicName: String,
    requestRemote: Boolean
  ) {
    // The content key combines the topic name with the article id.
    val articleContent = ContentKey(topicName, article.id)

    scope.launch(ioContext) {

      // Both errors and a null value become an empty list, so a failed load takes the
      // remote-request or unavailable path.
      val contents = when (val result = runCatching {
        articleRepository.getContent(articleContent)
          .map { content -> verticalImageMapper.setVerticalImagesInArticle(content) }
          .await()
      }) {
        is Ok -> result.value ?: emptyList()
        is Err -> emptyList()
      }

      withContext(mainContext) {
        if (hasContent(contents)) {
          setState(ArticleDetailMessage.ContentLoaded(contents))
        } else if (requestRemote) {
          // Called on mainContext, and its result is not used here.
          articleRepository.getRelatedArticle(topicName, article)
        } else {
          setState(ArticleDetailMessage.ContentUnavailable)
        }
      }
    }
  }

  private fun onTagClicked(article: ArticleUi, tag: Tag) {
    scope.launch(ioContext) {
      // followTag is awaited first. If it throws, tracking and navigation do not run.
      topicRepository.followTag(tag).await()
      articleAnalyticsRepository.trackTagClicked(article.id, tag.name)

      val tagName = tag.name
      val topic = topicRepository
        .getTagTopicKey(tag)

      withContext(mainContext) {
        emitEffect(ArticleDetailContract.SideEffect.NavigateToArticle(topic, tagName))
      }
    }
  }

  private class ContentCacheFactory : ArticleAdapterCache.CacheProvider<AdView> {

    /**
     * Removals whose cause is anything but REPLACED destroy the ad view. A view that a new put
     * replaces under the same content key is left undestroyed.
     */
    private val listener: (RemovalNotification<Content, AdView>) -> Unit = { removeNotification ->
      if (removeNotification.cause != RemovalCause.REPLACED)
        removeNotification.value?.destroy()
    }

    /**
     * Each call builds a new cache without size or expiry limits. Entries leave only through
     * explicit removal or replacement.
     */
    override fun createCache(): Cache<Content, AdView> =
      CacheBuilder.newBuilder()
        .removalListener<Content, AdView> { removeNotification ->
          listener(removeNotification)
        }
        .build()

    /**
     * This constant identifies the provider's cache in the source config, and bindAdContent passes
     * the same value when storing ads.
     */
    override fun key(): Int = 3
  }

  companion object
}
