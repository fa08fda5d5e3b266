/*
 * Shows one article as a scrolling list and serves as both the MVI renderer and the event source
 * for ArticleDetailViewModel. onViewCreated hands the fragment to the view model, then attaches
 * three scroll listeners: end-of-list detection, scroll depth and the bottom toolbar. The first
 * render builds the content adapter and emits Initialized with a ContentSource that reads live
 * from that adapter. Later renders replace or reset the adapter's contents. Side effects from the
 * view model pass through handleSideEffect to the hosting ArticleWrapperActivity or to the
 * injected navigators. Every outgoing event goes through one PublishSubject, which is also handed
 * to the content adapter.
 */
@file:OptIn(com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi::class)

package article.detail

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.delayedDestroy
import app.ui.TransitionHelper
import app.ui.ViewUtils
import article.R
import article.adapter.ArticleAdapterCache
import article.adapter.ArticleContentAdapter
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import freezing.ensureNeverFrozen
import com.jaltevio.article.ui.detail.ArticleDetailViewModel
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.taboola.android.tblnative.TBLRecommendationsResponse
import flavor.FlavorConfig
import com.jaltevio.domain.model.ContentType
import databinding.FragmentArticleDetailBinding
import discovery.ArticleScreen
import app.di2.AuthorShareTracker
import app.di2.ContentError
import app.di2.FeatureDiscoveryManager
import app.di2.FeatureTag
import fragment.isUnavailable
import viewbinding.viewBinding
import javax.inject.Inject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import jp.wasabeef.glide.transformations.BitmapTransformation
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.ArticleNavigation
import navigation.GalleryNavigation
import navigation.VideoNavigation
import network.NetworkUtils
import position.PositionTracker
import scroll.BottomToolbarController
import scroll.ScrollDepthTracker
import app.sizing.ViewState
import teads.TeadsController
import tweet.TweetParser
import windowmetrics.isNightMode

class ArticleDetailFragment : BaseArticleFragment(
    R.layout.fragment_article_detail),
        ViewRenderer<ArticleDetailContract.ViewState>,
        ViewEvents<ArticleDetailEvent>,
        ArticleScreen, PositionTracker.Listener {
    companion object {
        private val TAG = ArticleDetailFragment::class.java.simpleName
        fun getTag(): String {
            return TAG
        }

        /**
         * Puts the article under "articleUi" and the optional topic key under "topicKey"; a null
         * topic key is still written, as a null string.
         */
        fun newInstance(
            articleUi: ArticleUi,
            currentTopicKey: String? = null,
        ): ArticleDetailFragment {
            return ArticleDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("articleUi", articleUi)
                    putString("topicKey", currentTopicKey)
                }
            }
        }
    }

    /**
     * Bound from the fragment's view, so every access below needs a live view; appendContents and
     * refreshContents check isUnavailable first, and render checks isAdded and view.
     */
    private val binding by viewBinding(FragmentArticleDetailBinding::bind)

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var contentCacheFactory: ArticleAdapterCache.Factory

    @Inject
    lateinit var teadsController: TeadsController

    @Inject
    lateinit var twitterMapper: TweetParser

    @Inject
    lateinit var featureDiscoveryManager: FeatureDiscoveryManager

    @Inject
    lateinit var galleryNavigation: GalleryNavigation

    @Inject
    lateinit var videoNavigation: VideoNavigation

    @Inject
    lateinit var articleNavigation: ArticleNavigation

    /**
     * Assigned only in setupRecyclerView on the first render, so onDestroyView checks
     * isInitialized in case the view is torn down before any render.
     */
    private lateinit var articleDetailContentAdapter: ArticleContentAdapter
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var scrollDepthTracker: ScrollDepthTracker? = null
    private var bottomToolbarController: BottomToolbarController? = null

    private val viewModel: ArticleDetailViewModel by viewModels()
    /**
     * Created from the injected factory on first access, so injection must already be done; the
     * same instance goes to the adapter, is exposed as ContentSource.config and is cleared in
     * onDestroyView.
     */
    private val adapterCache by lazy { contentCacheFactory.create() }

    init {
        ensureNeverFrozen(this)
    }

    /**
     * The one stream for all events: emit pushes to it, events() subscribes to it, and the content
     * adapter receives it as well.
     */
    private val eventSubject = PublishSubject<ArticleDetailEvent>()

    /**
     * Runs only when the list has no adapter yet, which happens once for each created view.
     */
    private fun setupRecyclerView(ui: ArticleUi) {
        val layoutManager = LinearLayoutManager(activity)
        binding.rvArticleDetail.layoutManager = layoutManager
        articleDetailContentAdapter = createContentAdapter(ui)
        binding.rvArticleDetail.adapter = articleDetailContentAdapter
    }

    private fun openAuthorBio(ui: ArticleUi) {
        featureDiscoveryManager.show(this, FeatureTag.AUTHOR.key, AuthorShareTracker.fromArticle(ui))
    }

    private fun showBottomToolbar() {
        // Does nothing when there is no activity or it is finishing; otherwise it asks the wrapper
        // activity to show its bottom navigation.
        activity.takeIf { it?.isFinishing == false }
            ?.let { it as ArticleWrapperActivity }
            ?.showBottomNavigation(false, null)
    }

    /**
     * Swaps the adapter's whole list for the given one and notifies a full data change; it is
     * skipped while the fragment is unavailable.
     */
    private fun appendContents(list: List<Content>) = takeIf { !isUnavailable() }
        ?.let {
            articleDetailContentAdapter.replaceContents(list)
            binding.rvArticleDetail.adapter?.notifyDataSetChanged()
        }

    private fun handleTaboolaResponse(response: TBLRecommendationsResponse) {
        // A null placements map does nothing; otherwise only the first placement in the map's
        // value order is used, and next() is called without a hasNext() check.
        response.placementsMap?.values?.let { collection ->
            collection.iterator().next()?.let { placement ->
                articleDetailContentAdapter.appendTaboolaRecommendations(placement.items)
            }
        }
    }

    private fun createLeadImage(context: Context): ImageView {
        // -1 is MATCH_PARENT, so the image fills the container in both dimensions.
        val params = FrameLayout.LayoutParams(-1, -1)

        return ImageView(context).apply {
            layoutParams = params
            adjustViewBounds = true
            // FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
            scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    private fun createContentAdapter(article: ArticleUi): ArticleContentAdapter {
        val context = requireContext()
        return ArticleContentAdapter(
            context,
            flavorConfig,
            article,
            teadsController,
            eventSubject,
            adapterCache,
            twitterMapper
        )
    }

    /**
     * Removes the scroll listener before releasing the controller, then clears the field, so a
     * second call does nothing.
     */
    private fun releaseBottomToolbar() {
        bottomToolbarController?.let { controller ->
            removeScrollListener(controller)
            controller.release()
            bottomToolbarController = null
        }
    }

    /**
     * Glide applies transformations in array order, so at night the surface colour filter is
     * applied first and the blur afterwards; in day mode only the blur is applied.
     */
    private fun createLeadTransformations(activity: Activity): Array<BitmapTransformation> {
        val nightMode = activity.isNightMode

        val transformations = if (nightMode) {
            val surfaceTransformation = createSurfaceTransformation(activity)
            arrayOf<BitmapTransformation>(
                surfaceTransformation,
                createBlurTransformation()
            )
        } else {
            arrayOf<BitmapTransformation>(createBlurTransformation())
        }
        return transformations
    }

    private fun createSurfaceTransformation(activity: Activity) = R.color.colorSurfaceVariant
        .let { resId -> ContextCompat.getColor(activity, resId) }
        .let { color -> ColorFilterTransformation(color) }

    /**
     * Blur radius 25 with a sampling factor of 10, so the bitmap is scaled down tenfold before it
     * is blurred.
     */
    private fun createBlurTransformation() = BlurTransformation(25, 10)

    /**
     * Resets the adapter, then notifies a change for positions 0 and 1 only (start 0, count 2),
     * not for the whole list.
     */
    private fun refreshContents() = takeIf { !isUnavailable() }
        ?.let {
            articleDetailContentAdapter.resetContents()
            binding.rvArticleDetail.adapter?.notifyItemRangeChanged(0, 2)
        }

    /**
     * Reads a boolean resource, so its value follows the current configuration's qualifiers; it
     * falls back to false only if resources is null.
     */
    private fun isBlurredBackground(): Boolean {
        return requireActivity()
            .resources
            ?.getBoolean(R.bool.article_detail_blurred_background_enabled) ?: false
    }

    /**
     * Reached only through the ContentSource.position setter; the assigned value is used as the
     * insertion position and is not stored.
     */
    private fun insertContentItem(position: Int) {
        binding.rvArticleDetail.adapter?.notifyItemInserted(position)
    }

    private fun openVideo(
        activity: ArticleWrapperActivity,
        ui: ArticleUi,
        contentType: ContentType,
        content: Content,
    ) {
        // With no connection the error state is shown and no player opens; content types other
        // than the two video types match no branch and do nothing.
        when {
            !NetworkUtils.isConnected(this.activity as Context) -> showErrorState()
            contentType == ContentType.YOUTUBE_VIDEO -> videoNavigation.openYoutube(
                activity,
                ui,
                activity.getTopic(),
                content
            )
            contentType == ContentType.JW_VIDEO -> videoNavigation.openJwPlayer(
                activity,
                ui,
                activity.getTopic(),
                content
            )
        }
    }

    private fun setupBottomToolbar() {
        // Releasing any existing controller first keeps exactly one toolbar listener attached to
        // the list.
        if (bottomToolbarController != null) releaseBottomToolbar()

        bottomToolbarController =
            BottomToolbarController(this, lifecycleScope, object : BottomToolbarController.Callback {
                override fun show() {
                    showBottomToolbar()
                }
            })
        addScrollListener(bottomToolbarController)
    }

    /**
     * Gives the list a rectangular outline from its bounds and an elevation equal to the
     * viewMarginLarge dimension in pixels, so it casts a shadow.
     */
    private fun setupLeadElevation() {
        val elevation =
            resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        binding.rvArticleDetail.outlineProvider = ViewOutlineProvider.BOUNDS
        binding.rvArticleDetail.elevation = elevation.toFloat()
    }

    /**
     * Ignored when the fragment is detached or its activity is finishing. Side effects that match
     * no branch are dropped, and the gallery gets an empty topic key when the wrapper has no
     * topic.
     */
    fun handleSideEffect(sideEffect: ArticleDetailContract.SideEffect) {
        if (activity == null || activity!!.isFinishing) return
        val wrapperActivity = activity as ArticleWrapperActivity
        when {
            sideEffect is ArticleDetailContract.SideEffect.ShowArticle -> wrapperActivity.bindArticle(
                sideEffect.article
            )
            sideEffect is ArticleDetailContract.SideEffect.ShowAuthors -> {
                wrapperActivity.openAuthorFragment(sideEffect.authors)
            }
            sideEffect is ArticleDetailContract.SideEffect.OpenAuthorBio -> {
                openAuthorBio(sideEffect.article)
            }
            sideEffect is ArticleDetailContract.SideEffect.OpenGallery -> {
                galleryNavigation.openPhotoGallery(
                    requireActivity(),
                    sideEffect.content,
                    wrapperActivity.getTopic()?.key ?: ""
                )
            }
            sideEffect is ArticleDetailContract.SideEffect.OpenVideo -> {
                openVideo(
                    wrapperActivity,
                    sideEffect.article,
                    sideEffect.contentType,
                    sideEffect.content
                )
            }
            sideEffect is ArticleDetailContract.SideEffect.NavigateToArticle -> {
                articleNavigation.openTopic(
                    requireActivity(),
                    sideEffect.topicKey,
                    sideEffect.topicName
                )
            }
            sideEffect is ArticleDetailContract.SideEffect.ShowArticleLaidOut -> {
                wrapperActivity.showArticleWhenLaidOut(sideEffect.article)
            }
            sideEffect is ArticleDetailContract.SideEffect.StartActivity -> {
                startActivity(sideEffect.intent)
            }
            sideEffect is ArticleDetailContract.SideEffect.ShowTaboola -> {
                handleTaboolaResponse(sideEffect.response)
            }
            sideEffect is ArticleDetailContract.SideEffect.ShowLeadImage -> {
                showLeadImage(sideEffect.url)
            }
        }
    }

    /**
     * Each call inserts a new ImageView at index 0 of the container, which places it beneath the
     * existing children; the elevation is set before the image loads.
     */
    fun showLeadImage(imageUrl: String) {
        val activity = requireActivity()
        if (activity.isFinishing) return

        setupLeadElevation()

        val imageView = createLeadImage(activity)
        binding.leadMediaContainer.addView(imageView, 0)

        Glide.with(activity)
            .load(imageUrl)
            .transform(*createLeadTransformations(activity))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    /**
     * Logs and returns false when the author image is missing or the fragment is unavailable;
     * otherwise it hides the bottom navigation and returns whatever TransitionHelper reports.
     */
    override fun onAuthorTransition(): Boolean {
        val activity = requireActivity()

        val authorView = view?.findViewById<View>(R.id.article_lead_media_author_image)
        if (authorView == null || isUnavailable()) {
            timber.log.Timber.w(ContentError("Could not find author view"))
            return false
        }

        (activity as ArticleWrapperActivity).hideBottomNavigation()

        return TransitionHelper.startAuthorTransition(activity, authorView)
    }

    /**
     * Listeners are detached before their fields are cleared. The adapter is cleared only if it
     * was ever created. All cleanup runs before super.onDestroyView so that the binding is still
     * usable.
     */
    override fun onDestroyView() {
        removeScrollListener(scrollDepthTracker)
        scrollDepthTracker = null
        removeScrollListener(scrollListener)
        scrollListener = null
        releaseBottomToolbar()
        if (::articleDetailContentAdapter.isInitialized) {
            articleDetailContentAdapter.clear()
        }
        adapterCache.clear()
        teadsController.destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Reports the tracker's scroll position, or 0 when there is no tracker.
        emit(ArticleDetailEvent.Paused(currentScrollPosition()))
    }

    override fun onResume() {
        super.onResume()

        // The coroutine runs in the fragment's lifecycleScope rather than the view's, so a pause
        // within the 300 ms delay does not cancel it.
        lifecycleScope.launch {
            delay(300L)
            emit(ArticleDetailEvent.BlurredBackground(isBlurredBackground()))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gives the view model this fragment as renderer and event source, along with the view
        // lifecycle converted to an Essenty lifecycle and wrapped by delayedDestroy(100L).
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle().delayedDestroy(100L))

        setupFeatures()

        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // canScrollVertically(1) is false when the list cannot move further down; combined
                // with the idle state, ReachedEnd is emitted each time scrolling stops at the
                // bottom, so it can fire more than once.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    emit(ArticleDetailEvent.ReachedEnd)
                }
            }
        }
        addScrollListener(scrollListener)

        // Created once the binding exists; its position feeds currentScrollPosition and the Paused
        // event.
        scrollDepthTracker = ScrollDepthTracker(binding.rvArticleDetail)
        addScrollListener(scrollDepthTracker)

        setupBottomToolbar()
    }

    override fun render(model: ArticleDetailContract.ViewState) {
        // Setup the adapter on first render from the article
        if (isAdded && view != null && binding.rvArticleDetail.adapter == null) {
            setupRecyclerView(model.article)

            val source = createContentSource()
            // The topic's ad unit id, or null when the wrapper has no topic or the topic has no
            // ads.
            val screenIndex =
                (activity as ArticleWrapperActivity).getTopic()?.ads?.adUnitId
            emit(ArticleDetailEvent.Initialized(source, screenIndex))
        }

        // Handle content updates: more than one item replaces the list, otherwise a requested refresh resets it
        val contents = model.contents
        // A null or single-item list is never applied. For example, one item with shouldRefresh
        // true resets the adapter, while one item with shouldRefresh false changes nothing.
        if (contents != null && contents.size > 1) {
            appendContents(contents)
        } else if (model.shouldRefresh) {
            refreshContents()
        }
    }

    private fun setupFeatures() {
    }

    /**
     * Sends the wrapper activity the ActiveFirst state.
     */
    private fun showErrorState() {
        (activity as ArticleWrapperActivity).handleStateEvent(ViewState.ActiveState.ActiveFirst)
    }

    /**
     * Each property reads the adapter live on every access, and the !! getters throw if the
     * adapter returns null. Setting position does not store anything; it notifies an insertion at
     * that index, while reading it returns getSecondIndex().
     */
    private fun createContentSource() = object : ContentSource {
        override val leadContent get() = articleDetailContentAdapter.getHeadContent()!!

        override val contentCount get() = articleDetailContentAdapter.getFirstIndex()

        override val config get() = adapterCache

        override var position: Int
            get() = articleDetailContentAdapter.getSecondIndex()
            set(position) {
                insertContentItem(position)
            }

        override val secondaryContent get() = articleDetailContentAdapter.getTailContent()!!

        override val trailingContent get() = articleDetailContentAdapter.getBottomContent()!!

        override val totalCount get() = articleDetailContentAdapter.getThirdIndex()
    }

    /**
     * Valid only after setupRecyclerView has run; before that the layout manager is null and the
     * cast fails.
     */
    override fun getLayoutManager() = binding.rvArticleDetail.layoutManager as LinearLayoutManager

    /**
     * Each call adds a new subscriber to the subject; the returned Disposable removes it.
     */
    override fun events(observer: Observer<ArticleDetailEvent>): Disposable = eventSubject.subscribe(observer)

    override fun shouldShowNavigation(): Boolean {
        // Navigation shows only in portrait and only when the launching intent does not ask to
        // redirect to comments.
        return !with(ViewUtils) { resources.isLandscape() } && !hasRedirectToComments()
    }

    /**
     * Returns 0 before the view is created and after it is destroyed, because the tracker is null
     * at those times.
     */
    override fun currentScrollPosition(): Int = scrollDepthTracker?.getPosition() ?: 0

    /**
     * Notifies the first article item of a change.
     *
     * @param payload the payload passed along with the change notification
     */
    fun refreshFirstItem(payload: Any?) {
        notifyItemChanged(0, payload)
    }

    /**
     * A null listener is ignored, so nullable fields can be passed in directly.
     */
    override fun addScrollListener(listener: RecyclerView.OnScrollListener?) {
        listener?.let {
            binding.rvArticleDetail.addOnScrollListener(it)
        }
    }

    override fun removeScrollListener(listener: RecyclerView.OnScrollListener?) {
        listener?.let {
            binding.rvArticleDetail.removeOnScrollListener(it)
        }
    }

    fun emit(event: ArticleDetailEvent) {
        // Delivers the event to current subscribers only; events emitted before events() is
        // subscribed are not replayed.
        eventSubject.onNext(event)
    }

    /**
     * Returns false when there is no activity, no intent or no such extra.
     */
    private fun hasRedirectToComments(): Boolean = activity?.intent?.getBooleanExtra("redirectToComments", false) ?: false

    /**
     * Evaluates to null when the list has no adapter yet.
     */
    private fun notifyItemChanged(position: Int, payload: Any?) = binding.rvArticleDetail.adapter?.notifyItemChanged(position, payload)
}
