/*
 * Shows one article's content as a RecyclerView list, turning each entry of a ContentCollection
 * into a typed view holder. The collection is built once from the article's advert setting and a
 * filter taken from the Teads controller. getItemViewType picks a numeric view type, first by the
 * entry's Kotlin class and then by its content-type string. onCreateViewHolder builds a holder for
 * that number, and onBindViewHolder hands the holder the entry together with the shared click
 * relay, cache and article. Public methods let the owner replace, reset, extend or drop the
 * collection and read its head, tail and bottom entries.
 */
package article.adapter

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.article.holder.AdViewHolder
import app.article.holder.ArticleContentHolder
import app.article.holder.ArticleCoverHolder
import app.article.holder.ArticleTapHolder
import app.article.holder.CommentCountHolder
import app.article.holder.CoverHolder
import app.article.holder.DynamicContentHolder
import app.article.holder.EmptyContentHolder
import app.article.holder.FactboxViewHolder
import app.article.holder.GapViewHolder
import app.article.holder.ImageCreditHolder
import app.article.holder.LeadMediaHolder
import app.article.holder.MoreTagsHolder
import app.article.holder.OverflowingContentHolder
import app.article.holder.ParagraphHolder
import app.article.holder.PlaceholderHolder
import app.article.holder.PublisherAdHolder
import app.article.holder.ShareHolder
import app.article.holder.SpacerHolder
import app.article.holder.TaboolaHolder
import app.article.holder.TwitterViewHolder
import app.article.holder.UnknownContentHolder
import app.article.holder.WebEmbeddedContentHolder
import app.article.holder.WebViewHolder
import app.text.FormattedTextView
import teads.TeadsController
import app.theme.ArticleThemeProvider
import app.theme.ThemeProvider
import logging.Logger
import entrypoint.ArticleEntryPoint
import registry.ComponentRegistry
import flavor.FlavorConfig
import article.collection.ContentCollection
import article.detail.ArticleDetailEvent
import article.fragment.ClickRelay
import com.jaltevio.article.fragment.leadmedia.LeadMediaImageView
import com.jaltevio.article.fragment.leadmedia.LeadMediaVideoView
import com.jaltevio.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.article.fragment.adapter.content.ArticleContentBannerAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleContentExtraMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleContentMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleContentTeadsAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleLeadContent
import com.jaltevio.article.fragment.adapter.content.ArticleWebContent
import com.jaltevio.article.fragment.adapter.content.BottomSpacingContent
import com.jaltevio.article.fragment.adapter.content.CommentCountContent
import com.jaltevio.article.fragment.adapter.content.ImageCreditContent
import com.jaltevio.article.fragment.adapter.content.LastParagraphSpacingContent
import com.jaltevio.article.fragment.adapter.content.LoadingContent
import com.jaltevio.article.fragment.adapter.content.MoreTagsContent
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedItemContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedTitleContent
import article.webcontent.WebContentBinding
import article.inline.InlineContentView
import tags.MoreTagsView
import commentscount.CommentCountContentTypeView as CommentCountView
import com.jaltevio.article.R
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.ContentType
import com.taboola.android.tblnative.TBLRecommendationItem
import tweet.TweetParser

class ArticleContentAdapter(
  context: Context,
  flavorConfig: FlavorConfig,
  private val article: ArticleUi,
  teadsController: TeadsController,
  private val clicks: ClickRelay<ArticleDetailEvent>,
  private val contentCache: ArticleAdapterCache,
  private val twitterMapper: TweetParser,
) : RecyclerView.Adapter<ArticleContentHolder>() {
  /**
   * Looked up in ComponentRegistry only on first use, which is the first holder that needs it, so
   * the registry must hold an ArticleEntryPoint by the time views are created.
   */
  private val entryPoint: ArticleEntryPoint by lazy {
    ComponentRegistry.get(ArticleEntryPoint::class.java)
  }
  /**
   * Supplies the theme resource that paragraph and overflowing-text views are wrapped in, so those
   * views are styled by the article's themeId.
   */
  private var themeProvider: ThemeProvider = ArticleThemeProvider(article.themeId)

  /**
   * Becomes null after clear(). getItemCount then reports 0, but the position-based lookups use
   * !!, so they must only run while the collection is set.
   */
  private var contentCollection: ContentCollection? = ContentCollection(
    advertsEnabled = isAdvertEnabled(flavorConfig, article),
    filter = teadsController.contentFilter(article)
  )

  /**
   * One container that fills the width and wraps its height, built at construction and passed to
   * createSlot; every Teads holder wraps this same view.
   */
  private val container = FrameLayout(context).apply {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  private val teadsSlot = teadsController.createSlot(container, article.teadsPlacement)

  init {
    // Stable ids come from each Content's id in getItemId, so ids must be unique within the
    // collection for RecyclerView to track items across changes.
    setHasStableIds(true)
  }

  /**
   * Maps adapter-specific content classes to view types and returns -1 for anything else, which
   * makes getItemViewType fall back to the content-type string.
   */
  private fun contentViewType(position: Int): Int {
    val content = contentCollection!![position]
    return when (content) {
      is ArticleLeadContent -> liveViewType
      is ArticleContentMpuAdvert -> itemViewAdMPU
      is ArticleContentExtraMpuAdvert -> itemViewAdExtraMPU
      is ArticleContentBannerAdvert -> itemViewAdBanner
      is ArticleContentTeadsAdvert -> itemViewAdTeads
      is LoadingContent -> itemViewLoading
      is TaboolaFeedTitleContent -> itemViewTaboolaTitle
      is TaboolaFeedItemContent -> itemViewTaboolaItem
      is MoreTagsContent -> itemViewViewMoreTags
      is ArticleWebContent -> itemViewWebElement
      is CommentCountContent -> itemViewCommentCount
      is ImageCreditContent -> itemViewInlinePhotoCredit
      is LastParagraphSpacingContent -> itemViewExtendedSpacing
      is BottomSpacingContent -> itemViewBottomSpacing
      is OverFlowingContent -> itemViewOverFlowingText
      else -> -1
    }
  }

  /**
   * Class matches win over the type string, because contentViewType is checked first. Otherwise
   * the branches are tried in order and the first ContentType that matches decides, for example a
   * paragraph type gives 2. Both INSTAGRAM and LIVE_EVENT share type 6. A type that matches
   * nothing yields -1.
   */
  override fun getItemViewType(position: Int): Int {
    val contentType = contentViewType(position)
    if (contentType != -1) return contentType

    val content = contentCollection!![position]
    val type = content.type
    return if (ContentType.PARAGRAPH.matches(type)) {
      itemViewParagraph
    } else if (ContentType.IMAGE.matches(type)) {
      itemViewInlinePhoto
    } else if (ContentType.PHOTO_GALLERY.matches(type)) {
      itemViewPhotoGallery

    } else if (ContentType.VIDEO.matches(type)) {
      // Video entries split further by their videoType, so one content type can lead to one of two
      // holder kinds.
      videoViewType(content.videoType)

    } else if (ContentType.TWITTER.matches(type)) {
      itemViewTweet
    } else if (ContentType.INSTAGRAM.matches(type)) {
      itemViewEmbedded
    } else if (ContentType.EMBEDDED.matches(type)) {
      itemViewTwitterEmbed
    } else if (ContentType.LIVE_EVENT.matches(type)) {
      itemViewEmbedded

    } else if (ContentType.FACTBOX.matches(type)) {
      itemViewFactbox

    } else reportUnknownType("Unknown content type: $type")
  }

  /**
   * A YouTube subtype gives 3 and a JW subtype gives 23. A null or other subtype gives -1, which
   * onCreateViewHolder sends to its unknown-holder branch.
   */
  private fun videoViewType(videoSubType: String?): Int {
    return if (isYoutubeVideoType(videoSubType)) {
      itemViewVideo
    } else if (isJwVideoType(videoSubType)) {
      itemViewTapVideo
    } else reportUnknownType("Unknown video type: $videoSubType")
  }

  override fun onBindViewHolder(holder: ArticleContentHolder, position: Int) {
    // Every holder kind receives the same four arguments, so per-type binding logic lives in the
    // holders themselves.
    holder.bind(clicks, contentCache, article, contentCollection!![position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleContentHolder {
    Logger.debug("[%s] Created holder type=%s", article.id, viewType)
    val context = parent.context
    val inflater = LayoutInflater.from(context)

    // Each branch must cover a value that getItemViewType can return. Any unmatched number,
    // including -1, falls to the else branch.
    return when (viewType) {
      itemViewLeadMedia -> LeadMediaHolder(createLeadMediaView(context), entryPoint)
      itemViewLeadVideo -> LeadMediaHolder(createVideoLeadView(context), entryPoint)
      itemViewParagraph -> {
        val theme = themeProvider.themeResId()
        // The ContextThemeWrapper applies the article theme to this view only, leaving the parent
        // context unchanged.
        ParagraphHolder(ParagraphContentTypeView(ContextThemeWrapper(context, theme)), entryPoint)
      }
      itemViewVideo -> CoverHolder(InlineContentView(context).apply { attach(entryPoint.presenter, this) }, entryPoint)
      itemViewInlinePhoto ->
        ShareHolder(InlineContentView(context).apply { attach(entryPoint.presenter, this) }, entryPoint)
      itemViewPhotoGallery ->
        ArticleCoverHolder(InlineContentView(context).apply { attach(entryPoint.presenter, this) }, entryPoint)
      itemViewEmbedded -> DynamicContentHolder(buildWebContentLayout(parent), entryPoint)
      itemViewTweet -> TwitterViewHolder(buildWebContentLayout(parent), twitterMapper)
      itemViewTwitterEmbed -> WebEmbeddedContentHolder(
        inflater.inflate(R.layout.article_content_embedded, parent, false),
        entryPoint
      )
      itemViewLoading -> EmptyContentHolder(inflater.inflate(R.layout.article_progress_loader, parent, false) as LinearLayout)
      itemViewTaboolaTitle -> PlaceholderHolder(inflater.inflate(R.layout.taboola_feed_title, parent, false))
      itemViewTaboolaItem -> TaboolaHolder(inflater.inflate(R.layout.taboola_feed_item, parent, false) as LinearLayout)
      itemViewAdBanner -> PublisherAdHolder(inflater.inflate(R.layout.mpu_advert_container, parent, false), false)
      // The standard and extra MPU types share one layout and the same true flag; only the banner
      // type passes false.
      itemViewAdMPU, itemViewAdExtraMPU -> PublisherAdHolder(inflater.inflate(R.layout.mpu_advert_container, parent, false), true)
      itemViewTapVideo -> ArticleTapHolder(InlineContentView(context).apply { attach(entryPoint.presenter, this) }, entryPoint)
      // Unlike the other branches, no new view is inflated here: the holder reuses the container
      // built in the constructor.
      itemViewAdTeads -> AdViewHolder(container)
      itemViewWebElement -> WebViewHolder(WebContentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
      itemViewCommentCount -> CommentCountHolder(CommentCountView(context), entryPoint)
      itemViewInlinePhotoCredit -> ImageCreditHolder.create(context)
      itemViewExtendedSpacing  -> SpacerHolder.create(context)
      itemViewBottomSpacing -> GapViewHolder.create(context)
      itemViewViewMoreTags -> MoreTagsHolder(MoreTagsView(context))
      itemViewFactbox -> FactboxViewHolder(inflater.inflate(R.layout.article_content_factbox, parent, false), entryPoint)
      itemViewOverFlowingText -> OverflowingContentHolder(FormattedTextView(ContextThemeWrapper(context, themeProvider.themeResId()))
        .apply {
          attach(entryPoint.presenter, this)
          // RecyclerView layout params are set here because the view is built in code rather than
          // inflated against the parent.
          layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }, entryPoint)
      else -> createUnknownViewHolder(parent, viewType)
    }
  }

  private fun createLeadMediaView(context: Context): View {
    return LeadMediaVideoView(context)
  }

  private fun createVideoLeadView(context: Context): View {
    return LeadMediaImageView(context)
  }

  /**
   * A Taboola holder's container loses all its child views when recycled, so the next bind starts
   * from an empty container. Other holder types need nothing here.
   */
  override fun onViewRecycled(holder: ArticleContentHolder) {
    when (holder) {
      is TaboolaHolder -> holder.container.removeAllViews()
    }
  }

  /**
   * Always returns -1, the marker the view-type lookups use for content they cannot place.
   */
  private fun reportUnknownType(message: String): Int {
    return -1
  }

  private fun createUnknownViewHolder(parent: ViewGroup, viewType: Int): ArticleContentHolder {
    reportUnknownType("Unexpected viewType: $viewType")
    // Unknown types still get a holder built on the plain centered web layout, so a single odd
    // entry does not stop the list from being created.
    return UnknownContentHolder(buildWebContentLayout(parent))
  }

  /**
   * Live articles use lead type 1 and all others lead type 0. The value is read each time, so it
   * follows article.isLiveView() at the moment of the call.
   */
  private val liveViewType: Int
    get() = if (article.isLiveView()) itemViewLeadVideo else itemViewLeadMedia

  override fun getItemCount(): Int {
    // Returns 0 when the collection has been cleared, so RecyclerView asks for no positions.
    return contentCollection?.count ?: 0
  }

  override fun getItemId(position: Int): Long {
    return contentCollection!![position].id
  }

  /**
   * Falls back to 0 when the collection has been cleared.
   */
  fun getCollectionOffset(): Int {
    return contentCollection?.collectionOffset ?: 0
  }

  fun replaceContents(contentList: List<Content>) {
    contentCollection?.replaceContents(contentList)
  }

  fun clear() {
    contentCollection = null
  }

  fun resetContents() {
    contentCollection?.reset()
  }

  /**
   * Each recommendation gets an index counted on from the collection's appendIndex. For example,
   * appendIndex 40 with three items gives 40, 41 and 42. Returns whatever appendTaboola reports.
   */
  private fun appendTaboolaItems(
    collection: ContentCollection, items: List<TBLRecommendationItem>
  ): Boolean {
    val list = items.mapIndexed { index, item ->
      TaboolaFeedItemContent(item, collection.appendIndex + index)
    }

    return collection.appendTaboola(list)
  }

  fun appendTaboolaRecommendations(items: List<TBLRecommendationItem>) {
    // Taboola items are appended only while the collection has no Taboola section yet
    if (contentCollection?.hasTaboolaSection() == false) {
      // The item count is captured before appending, so the insert notice refers to the list as it
      // was.
      val previousIndex = itemCount

      if (contentCollection?.let { collection -> appendTaboolaItems(collection, items) } == true) {
        // RecyclerView is notified only when appendTaboola returned true, so a rejected append
        // leaves the displayed list unchanged.
        notifyItemRangeInserted(previousIndex - 1, items.size)
      }
    }
  }

  fun getHeadContent() = contentCollection?.headContent

  fun getTailContent() = contentCollection?.tailContent

  fun getBottomContent() = contentCollection?.bottomContent

  /**
   * Returns -1 when head content is present or the collection is gone; otherwise returns the
   * collection's headIndex. The two methods below follow the same pattern for tail and bottom.
   */
  fun getFirstIndex() = if (contentCollection?.headContent != null) {
    -1
  } else contentCollection?.headIndex ?: -1

  fun getSecondIndex() = if (contentCollection?.tailContent != null) {
    -1
  } else contentCollection?.tailIndex ?: -1

  fun getThirdIndex() = if (contentCollection?.bottomContent != null) {
    -1
  } else contentCollection?.bottomIndex ?: -1


  /**
   * View-type ids only need to be distinct and never -1, because RecyclerView pools holders by
   * these numbers and -1 marks unknown content. Gaps in the sequence have no effect.
   */
  companion object {
    private const val itemViewLeadMedia = 0
    private const val itemViewLeadVideo = 1
    private const val itemViewParagraph = 2
    private const val itemViewVideo = 3
    private const val itemViewInlinePhoto = 4
    private const val itemViewPhotoGallery = 5
    private const val itemViewEmbedded = 6
    private const val itemViewTweet = 7
    private const val itemViewAdMPU = 8
    private const val itemViewLoading = 10
    private const val itemViewTaboolaTitle = 11
    private const val itemViewTaboolaItem = 12
    private const val itemViewWebElement = 13
    private const val itemViewCommentCount = 14
    private const val itemViewTwitterEmbed = 15
    private const val itemViewInlinePhotoCredit = 16
    private const val itemViewBottomSpacing = 17
    private const val itemViewExtendedSpacing = 18
    private const val itemViewAdBanner = 19
    private const val itemViewFactbox = 21
    private const val itemViewAdTeads = 22
    private const val itemViewTapVideo = 23
    private const val itemViewOverFlowingText = 24
    private const val itemViewViewMoreTags = 25
    private const val itemViewAdExtraMPU = 26

    /**
     * Adverts are on only when both the flavor config and the article allow them.
     */
    private fun isAdvertEnabled(flavorConfig: FlavorConfig, article: ArticleUi): Boolean {
      return flavorConfig.advertsEnabled() && article.showAdverts
    }

    private fun isJwVideoType(videoType: String?) = ContentType.JW_VIDEO.matches(videoType)
    private fun isYoutubeVideoType(videoType: String?) = ContentType.YOUTUBE_VIDEO.matches(videoType)

    /**
     * Builds a centered LinearLayout that fills the width and wraps its height, with the same
     * dimension-resource margin on all four sides. It is shared by the embedded, tweet and unknown
     * holders.
     */
    private fun buildWebContentLayout(parent: ViewGroup) : LinearLayout {
      val layout = LinearLayout(parent.context)
      val params = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
      )

      parent.context.resources
        .getDimensionPixelSize(R.dimen.article_content_web_view_margin).let {
          params.leftMargin = it
          params.rightMargin = it
          params.topMargin = it
          params.bottomMargin = it
        }

      layout.gravity = Gravity.CENTER
      layout.layoutParams = params

      return layout
    }
  }
}
