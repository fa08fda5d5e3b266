/*
 * Shows one topic's teaser feed in a grid RecyclerView and connects it to an MVI store. The
 * store's State arrives in render, which picks the loading, error or content view. User clicks,
 * lifecycle moments and reload notices go out as ArticleWrapper events through eventSubject to
 * whoever subscribes via events. Store labels arrive in handleSideEffect and become navigation,
 * snackbars and adapter notifications. The topic key filters bus events and keys the per-topic
 * state, such as scroll position and the new-articles button, kept in the activity-scoped view
 * model.
 */
package app.teaser

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.teaser.adapter.TeaserAdapter
import app.adapter.TeaserAdapterCallbacks
import app.teaser.adapter.TeaserAdapting as TeaserAdapterDelegate
import app.teaser.adapter.TeaserListAdapter
import viewbinding.viewBinding
import app.events.MainEventBus
import feed.ui.TopicPagerViewModel as TopicsStateViewModel
import feed.ui.ErrorSnackbar.showErrorSnackbar
import flavor.FlavorConfig
import app.decoration.FancyAdapter
import app.decoration.HeaderAdapter
import app.events.TopicErrorEvent
import app.events.TopicUpdatedEvent
import images.ImageRatioResolver
import app.lifecycle.delayedDestroy
import app.teaser.TopicStore as TopicAction
import logging.Logger
import navigation.AuthNavigation
import navigation.TopicArticleNavigation
import network.NetworkStatus
import network.NetworkUtils
import app.config.FeatureConfig
import app.auth2.AuthRepository as SsoRepository
import callbacks.SsoNoticeListener
import sso.ApiError
import sso.SsoResult
import sso.UserInfo
import app.time.TimeFormatter
import app.topic.R
import tracking.PositionTracker
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEvent
import feedui.TopicFeedCallbacks
import com.jaltevio.sharedui.view.GeneralErrorView
import teaser.TeaserClick as TeaserAdapterClick
import teaser.TeaserClick as TeaserAdapterEvent
import teaser.TeaserArticleClick as TeaserClickEvent
import teaser.TeaserItem
import teaser.TeaserItem as TeaserListItem
import com.jaltevio.topic.databinding.FragmentTopicBinding
import com.jaltevio.topic.ui.TeaserListView
import com.jaltevio.topic.ui.pager.TopicsPagerViewModel
import com.jaltevio.topic.ui.single.SingleTopicActivity
import com.squareup.otto.Subscribe
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Serves as the store's view: ViewRenderer for states, ViewEvents for outgoing events, and
 * PositionTracker.Listener so a tracker can add or remove its scroll listener on this list.
 * Several methods cast the host activity to TeaserListView, TopicFeedCallbacks and
 * SwipeRefreshLayout.OnRefreshListener, so the activity must implement all three.
 */
@OptIn(InternalMviKotlinApi::class)
class TopicFragment : BaseFragment(R.layout.fragment_topic), ViewRenderer<TopicAction.State>,
    ViewEvents<ArticleWrapper>, PositionTracker.Listener {

    /**
     * Created in setupListAdapter during onViewCreated. isViewReady checks its initialization, so
     * render and delayed callbacks do nothing before the list exists.
     */
    private lateinit var teaserListAdapter: TeaserListAdapter
    lateinit var teaserAdapterDelegate: TeaserAdapterDelegate
    /**
     * Set from the TOPIC_KEY argument in onCreate and again by the topicViewModel factory. Used to
     * filter bus events and as the key for shared per-topic state.
     */
    lateinit var topicKey: String
    private var isFirstTopic = false
    private var isSubscriptionRequired = false
    private var positionTracker: PositionTracker? = null
    /**
     * Mirrors the new-articles button. It is restored from saved state or the activity view model
     * in onViewCreated, set by showNewArticlesButton and cleared by
     * removeScrollListenerAndRefresh.
     */
    private var isNewArticlesButtonVisible = false
    /**
     * Teaser position to bring into view once the fragment resumes. It is set when comments open
     * or when the article screen returns a position, and scrollToPendingPosition consumes and
     * clears it.
     */
    private var pendingScrollPosition: Int? = null

    @Inject lateinit var ssoRepository: SsoRepository

    @Inject lateinit var flavorConfig: FlavorConfig

    @Inject lateinit var authNavigation: AuthNavigation

    @Inject lateinit var timeFormatter: TimeFormatter

    @Inject lateinit var networkChecker: NetworkStatus

    @Inject lateinit var remoteConfig: FeatureConfig

    @Inject lateinit var imageRatioResolver: ImageRatioResolver

    @Inject lateinit var topicNavigation: TopicArticleNavigation

    @Inject lateinit var topicViewModelFactory: TopicViewModelFactory

    /**
     * Shared by every topic page of the activity. It holds scroll positions and button visibility
     * keyed by topicKey.
     */
    private val topicsStateViewModel: TopicsStateViewModel by activityViewModels()
    /**
     * Scoped to the parent fragment, so first access needs one; the code only touches it after
     * checking parentFragment != null.
     */
    private val topicsPagerViewModel: TopicsPagerViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * The factory lambda runs on first access, in onViewCreated. It reads all three arguments,
     * including isSubscriptionRequired, which readArguments does not set, and passes them to
     * TopicViewModel.provideFactory.
     */
    private val topicViewModel: TopicViewModel by viewModels {
        arguments?.let {
            topicKey = it.getString("TOPIC_KEY") ?: ""
            isFirstTopic = it.getBoolean("IS_FIRST_TOPIC", false)
            isSubscriptionRequired = it.getBoolean("IS_SUBSCRIPTION_REQUIRED", false)
        }
        TopicViewModel.provideFactory(topicViewModelFactory, topicKey, isFirstTopic, isSubscriptionRequired)
    }

    private val binding by viewBinding(FragmentTopicBinding::bind)

    /**
     * Grid sizes come from resources so they can differ per configuration. They are read lazily
     * because resources need an attached fragment, and they reach the adapter through
     * createAdapterCallbacks.
     */
    private val spanCount: Int by lazy { resources.getInteger(R.integer.teaser_list_span_count) }
    private val largeSpanSize: Int by lazy { resources.getInteger(R.integer.teaser_list_span_size_large_teaser) }
    private val smallSpanSize: Int by lazy { resources.getInteger(R.integer.teaser_list_span_size_small_teaser) }
    private val isTablet: Boolean by lazy { resources.getBoolean(R.bool.is_tablet) }

    /**
     * Runs the delayed spinner toggles from scheduleRefresh; onDestroyView removes all its pending
     * posts.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Passed to the SSO dialog in showAuthDialog. Only failures cause a reaction, shown as a
     * snackbar on this fragment's root view.
     */
    private val ssoListener = object : SsoNoticeListener {
        override fun onSsoError(ssoError: ApiError) {
            showErrorSnackbar(ssoError, binding.root, requireActivity())
        }

        override fun onSsoSuccess(userInfo: SsoResult<UserInfo>, ssoEventOrigin: SsoEvent.SsoEventOrigin) {
            // do nothing
        }
    }

    /**
     * Backs events(): emitEvent pushes into it, and each observer subscribed at that moment
     * receives the event.
     */
    private val eventSubject = PublishSubject<ArticleWrapper>()

    /**
     * Installed by showRefreshButton while the new-articles button is shown. When a scroll settles
     * or stops with the list back at the top (first visible position 0 or 1), it removes itself
     * and hides the button. It also removes itself once the activity is gone or finishing.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (isActivityUnavailable(activity)) {
                recyclerView.removeOnScrollListener(this)
                return
            }
            // For example, a fling that ends at position 1 reports SETTLING before IDLE; the
            // listener is removed on SETTLING, so the button is hidden only once.
            if ((newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_IDLE) && isRecyclerViewInInitialState) {
                recyclerView.removeOnScrollListener(this)
                removeScrollListenerAndRefresh()
            }
        }
    }

    /**
     * Clears the button flag here and in the shared view model so a recreated page does not show
     * it again, then asks the activity to hide it.
     */
    private fun removeScrollListenerAndRefresh() {
        isNewArticlesButtonVisible = false
        topicsStateViewModel.setNewArticleButtonVisible(topicKey, false)
        refreshActivityIfVisible()
    }

    /**
     * Hides this topic's new-articles button on the host activity, which is cast to
     * TeaserListView. Does nothing once the activity is gone or finishing. Also called from
     * onDestroyView.
     */
    private fun refreshActivityIfVisible() {
        val accordionFragment = activity
        if (isActivityUnavailable(accordionFragment)) return
        (accordionFragment as TeaserListView).hideNewArticlesButton(topicKey)
    }

    /**
     * Called in onCreate. Sets only the key and the first-topic flag; isSubscriptionRequired is
     * read by the view model factory instead.
     */
    private fun readArguments() {
        val arguments = arguments
        topicKey = arguments?.getString("TOPIC_KEY") ?: ""
        isFirstTopic = arguments?.getBoolean("IS_FIRST_TOPIC", false) ?: false
    }

    /**
     * True only after setupListAdapter has run, while the activity is alive and the view exists.
     * It guards render, the delayed spinner posts and position lookups that may run after
     * teardown.
     */
    private val isViewReady: Boolean
        get() = ::teaserListAdapter.isInitialized && !isActivityUnavailable(activity) && view != null

    /**
     * Clicks carry raw adapter positions. The article is looked up at that position, while
     * toTeaserPosition converts it into the position reported in the event.
     */
    private fun createTeaserClickEvent(teaserEvent: TeaserAdapterClick): TeaserClickEvent {
        val article = getArticleForPosition(teaserEvent.position)
        val displayPosition = teaserListAdapter.toTeaserPosition(teaserEvent.position)
        return TeaserClickEvent.from(teaserEvent, displayPosition, article)
    }

    /**
     * Labels carry teaser positions, so the position is converted to the feed position the adapter
     * notifies with. A null payload asks for a full rebind of that row.
     */
    private fun notifyItemChangedAt(position: Int) {
        val p = teaserListAdapter.toFeedPosition(position)
        teaserListAdapter.notifyItemChanged(p, null)
    }

    /**
     * Sends the new count as a Bundle payload under payload_comments_count, so the bound holder
     * can update just the count instead of rebinding the whole teaser.
     */
    private fun notifyCommentsCountUpdated(position: Int, commentsCount: Int) {
        val bundle = Bundle()
        bundle.putInt("payload_comments_count", commentsCount)
        notifyItemChangedWithPayload(position, bundle)
    }

    /**
     * Hands the reload to the host activity, cast to SwipeRefreshLayout.OnRefreshListener. Both
     * the swipe gesture and the error view's retry end here.
     */
    private fun triggerRefresh() {
        if (isActivityUnavailable(activity)) return
        val fragment = activity
        (fragment as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Used by the error view's retry. Waits 2000 ms inside lifecycleScope before refreshing, so
     * the wait is cancelled if the fragment is destroyed first.
     */
    private fun onPullToRefreshSwipedWithDelay() {
        if (isActivityUnavailable(activity)) return
        lifecycleScope.launch {
            delay(2000L)
            triggerRefresh()
        }
    }

    /** Opens the topic's article pager at the tapped article; its result brings the feed back (onActivityResult). */
    private fun openArticle(position: Int, topicKey: String, topicName: String) {
        if (isActivityUnavailable(activity)) {
            return
        } else {
            topicNavigation.openTopicArticleForResult(requireActivity(), position, topicKey, topicName)
        }
    }

    /**
     * Runs in onResume. It scrolls only when the target, converted to a feed position, lies
     * outside the visible range: target 12 with rows 0 to 5 visible scrolls, target 3 does not.
     * The pending value is cleared either way, so it applies once.
     */
    private fun scrollToPendingPosition() {
        val position = pendingScrollPosition ?: return
        val layoutManager = binding.rvTopicFragment.layoutManager ?: return
        // The cast holds because createGridLayoutManager installs a GridLayoutManager, which
        // extends LinearLayoutManager.
        val linearLayoutManager = layoutManager as LinearLayoutManager
        val firstPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val lastPosition = linearLayoutManager.findLastVisibleItemPosition()
        val p = teaserListAdapter.toFeedPosition(position)
        if (p < firstPosition || p > lastPosition) {
            Logger.log("#Scrolling to position: $p")
            // Posting defers the smooth scroll until the RecyclerView's message queue runs it,
            // after onResume has finished.
            binding.rvTopicFragment.post {
                binding.rvTopicFragment.smoothScrollToPosition(p)
            }
        }
        pendingScrollPosition = null
    }

    /**
     * Wraps the list adapter in HeaderAdapter and then FancyAdapter; the unchecked cast lets
     * HeaderAdapter take the adapter's concrete holder type. The header height is half the large
     * teaser image height (400 px gives 200 px), and the top animation uses the platform's long
     * animation time.
     */
    private fun decorateAdapter(wrappedAdapter: RecyclerView.Adapter<*>): RecyclerView.Adapter<*> {
        return FancyAdapter(
            HeaderAdapter(
                wrappedAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            )
        )
            .apply {
                setHeaderHeight(resources.getDimensionPixelSize(R.dimen.teaser_large_image_with_curve_height) / 2)
                setMaxAdapterTop(3)
                setTopAnimationDuration(resources.getInteger(android.R.integer.config_longAnimTime))
                setTopAnimationInterpolator(DecelerateInterpolator(1.2f))
            }
    }

    /**
     * Each row's span comes from the adapter. If the adapter rejects the position, or the activity
     * is gone, the row gets one span, so layout never reads an item that is not there.
     */
    private fun createGridLayoutManager(activity: Activity?): GridLayoutManager {
        return GridLayoutManager(activity, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (isActivityUnavailable(this@TopicFragment.activity) || !teaserListAdapter.isValidPosition(position)) {
                        return 1
                    }
                    val teaser = teaserListAdapter.getTeaserItem(position)
                    return teaserListAdapter.getSpanSize(teaser)
                }
            }
        }
    }

    /**
     * Builds the adapter delegate from config, a placeholder and the SSO repository, then turns
     * each click flow into an ArticleWrapper event. The flows are collected in the view lifecycle
     * scope, so collection stops with the view. Article clicks must pass isClickValid first; CTA
     * clicks carry no position and are forwarded directly.
     */
    private fun setupListAdapter() {
        val callbacks = createAdapterCallbacks()
        val teaserMapper = imageRatioResolver
        // The flavor's placeholder must resolve, or the !! throws NullPointerException while the
        // view is being set up.
        val placeholder = AppCompatResources.getDrawable(requireContext(), flavorConfig.getPlaceholderDrawable())!!
        val tapTagEnabled = remoteConfig.getBoolean("enable_tap_tag_teasers")
        teaserAdapterDelegate = TeaserAdapter(callbacks, teaserMapper, placeholder, tapTagEnabled, ssoRepository)
        teaserListAdapter = TeaserListAdapter(teaserAdapterDelegate, viewLifecycleOwner)

        teaserListAdapter.headlineClicksFlow
            .onEach { item: TeaserAdapterEvent ->
                val click = item as TeaserAdapterClick
                if (isClickValid(click)) {
                    emitEvent(ArticleWrapper.HeadlineClick(createTeaserClickEvent(click)))
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.imageClicksFlow
            .onEach { item: TeaserAdapterEvent ->
                val click = item as TeaserAdapterClick
                if (isClickValid(click)) {
                    emitEvent(ArticleWrapper.ImageClick(createTeaserClickEvent(click)))
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.shareClicksFlow
            .onEach { item: TeaserAdapterEvent ->
                val click = item as TeaserAdapterClick
                if (isClickValid(click)) {
                    emitEvent(ArticleWrapper.ShareClick(createTeaserClickEvent(click)))
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.commentClicksFlow
            .onEach { item: TeaserAdapterEvent ->
                val click = item as TeaserAdapterClick
                if (isClickValid(click)) {
                    emitEvent(ArticleWrapper.CommentClick(createTeaserClickEvent(click)))
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        teaserListAdapter.ctaClicksFlow
            .onEach {
                emitEvent(ArticleWrapper.CtaClick)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The RecyclerView gets the decorated adapter, not teaserListAdapter itself, which is why
        // positions go through toFeedPosition and toTeaserPosition elsewhere.
        val fancyAdapter = decorateAdapter(teaserListAdapter)
        binding.rvTopicFragment.adapter = fancyAdapter
    }

    /**
     * The adapter is set before the layout manager. The activity is cast to TeaserListView to
     * share its RecycledViewPool across topic pages.
     */
    private fun setupRecyclerView(activity: Activity?) {
        setupListAdapter()
        val layoutManager = createGridLayoutManager(activity)
        binding.rvTopicFragment.layoutManager = layoutManager

        val viewPool = (activity as TeaserListView).recycledViewPool
        if (viewPool != null) {
            binding.rvTopicFragment.setRecycledViewPool(viewPool)
            // With a shared pool, children go back into it when the layout manager detaches, so
            // other pages can reuse those holders.
            layoutManager.setRecycleChildrenOnDetach(true)
        }

        // A swipe refreshes at once, while the error view's retry goes through the 2 second delay.
        binding.swipeRefresh.setOnRefreshListener { triggerRefresh() }
        binding.generalErrorView.setOnRefreshListener(object : GeneralErrorView.OnRefreshListener {
            override fun onRefresh() {
                onPullToRefreshSwipedWithDelay()
            }
        })
    }

    /**
     * Returns -1 before the view is ready or when the layout manager is not a grid. It uses
     * findFirstVisibleItemPosition, so a partly visible top row counts.
     */
    private fun getCurrentTopFullyVisiblePosition(): Int {
        if (!isViewReady) return -1
        val layoutManager = binding.rvTopicFragment.layoutManager
        return if (layoutManager !is GridLayoutManager) -1
        else layoutManager.findFirstVisibleItemPosition()
    }

    private fun getArticleForPosition(position: Int): ArticleUi {
        val item = teaserListAdapter.getTeaserItem(position)
        // Throws IllegalArgumentException for rows that are not articles. Click events are
        // checked by isClickValid first, so non-article positions never reach this.
        require(item is TeaserItem.Article) { "Position $position is not an article" }
        return item.articleUi
    }

    /**
     * Shows the bookmark result through the activity's TopicFeedCallbacks. Inside a pager it then
     * emits this topic key on bookmarkChanges, so sibling pages rebind their rows through the
     * collector in onViewCreated.
     */
    private fun showBookmarkedSnackBar(isBookmarked: Boolean) {
        if (isActivityUnavailable(activity)) return
        val snackbarMessage = if (isBookmarked) R.string.teaser_list_bookmarked else R.string.teaser_list_unbookmarked
        val fragment = activity as TopicFeedCallbacks
        fragment.showSnackbar(getString(snackbarMessage))

        if (parentFragment != null) {
            lifecycleScope.launch {
                topicsPagerViewModel.bookmarkChanges.emit(topicKey)
            }
        }
    }

    /**
     * Skipped while the full-screen error view is shown. The message is chosen by connectivity at
     * the moment of the call.
     */
    private fun showErrorSnackBar() {
        if (isActivityUnavailable(activity)) return
        if (binding.generalErrorView.isErrorVisible()) return
        val message = if (!NetworkUtils.isConnected(requireContext())) R.string.offline_text else R.string.snackbar_topic_loading_error
        val fragment = activity as TopicFeedCallbacks
        fragment.showSnackbar(getString(message))
    }

    /**
     * True when the first visible position is 0 or 1, and also when it is -1 because the view is
     * not ready or the list is empty. refreshIfVisible and scrollListener use it to choose between
     * refreshing at once and showing the button.
     */
    val isRecyclerViewInInitialState: Boolean
        get() = getCurrentTopFullyVisiblePosition() <= 1

    /**
     * Reading arguments here sets topicKey before any view callback logs with it or filters bus
     * events by it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    /**
     * Bus events are cut off first. Then listeners, the layout manager and the adapter are
     * detached while binding is still usable, pending handler posts are dropped, and Destroyed
     * goes out before the super call. Otto throws IllegalArgumentException for an instance that
     * was never registered, as when onViewCreated returned early; that exception is only logged.
     */
    override fun onDestroyView() {
        Logger.log("[$topicKey] #onDestroyView")

        try {
            MainEventBus.bus.unregister(this)
        } catch (e: IllegalArgumentException) {
            Logger.e(e)
        }

        removeScrollListener(positionTracker)
        positionTracker = null
        binding.rvTopicFragment.clearOnScrollListeners()
        binding.rvTopicFragment.layoutManager = null
        binding.rvTopicFragment.adapter = null
        mainHandler.removeCallbacksAndMessages(null)
        refreshActivityIfVisible()

        emitEvent(ArticleWrapper.Destroyed)
        super.onDestroyView()
    }

    /**
     * The tracked position goes out before Paused, so the store learns where the user stopped.
     * getCurrentPosition falls back to 0 without a tracker.
     */
    override fun onPause() {
        Logger.log("[$topicKey] #onPause")
        emitEvent(ArticleWrapper.Scrolled(getCurrentPosition()))
        emitEvent(ArticleWrapper.Paused)
        super.onPause()
    }

    /**
     * Resumed and the refresh check each wait 200 ms in lifecycleScope, so they run after onResume
     * returns and are cancelled if the fragment is destroyed first. The pending scroll is applied
     * at once.
     */
    override fun onResume() {
        super.onResume()
        Logger.log("[$topicKey] #onResume")

        lifecycleScope.launch {
            delay(200L)
            emitEvent(ArticleWrapper.Resumed)
        }

        lifecycleScope.launch {
            delay(200L)
            refreshIfVisible(false)
        }

        scrollToPendingPosition()
    }

    /**
     * Only the button flag goes into saved state; the scroll position is kept in the shared view
     * model by onStop.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isNewArticlesButtonVisible", isNewArticlesButtonVisible)
    }

    override fun onStart() {
        super.onStart()
        Logger.log("[$topicKey] #onStart")
    }

    /**
     * Stores the first visible position, or -1 when the view is not ready, in the shared view
     * model; setItems reads it back once items arrive.
     */
    override fun onStop() {
        Logger.log("[$topicKey] #onStop")
        topicsStateViewModel.setTopicScrollPosition(topicKey, getCurrentTopFullyVisiblePosition())
        super.onStop()
    }

    /**
     * Marks the button visible here and in the shared view model, then asks the activity to show
     * it.
     */
    private fun showNewArticlesButton() {
        isNewArticlesButtonVisible = true
        topicsStateViewModel.setNewArticleButtonVisible(topicKey, true)
        showRefreshButton()
    }

    /**
     * Removing before adding keeps a single copy of scrollListener on the list, however often the
     * button is shown.
     */
    private fun showRefreshButton() {
        val activity = activity
        if (isActivityUnavailable(activity)) return
        (activity as TeaserListView?)?.showNewArticlesButton(topicKey)
        binding.rvTopicFragment.removeOnScrollListener(scrollListener)
        binding.rvTopicFragment.addOnScrollListener(scrollListener)
    }

    /**
     * Otto subscriber on the bus registered in onViewCreated; events for other topics are ignored.
     * The spinner follows isRefreshing after a short delay, and a finished refresh is reported to
     * the store as Reloaded.
     */
    @Subscribe
    fun onTopicUpdatedEvent(event: TopicUpdatedEvent) {
        if (topicKey != event.topicKey) return
        val refreshing = event.isRefreshing
        scheduleRefresh(refreshing)
        if (!refreshing) {
            emitEvent(ArticleWrapper.Reloaded)
        }
    }

    /**
     * A load error for this topic stops the spinner and sends the same Reloaded event as a
     * finished update.
     */
    @Subscribe
    fun onErrorLoadingData(event: TopicErrorEvent) {
        if (topicKey != event.topicKey) return
        scheduleRefresh(false)
        emitEvent(ArticleWrapper.Reloaded)
    }

    /**
     * Each state method passes a state to the error view and hides the swipe layout, which holds
     * the list. Only showContentState makes the list visible again.
     */
    private fun showNoNetworkView() {
        Logger.log("[$topicKey] #showNoNetworkView")
        binding.generalErrorView.showState(1)
        binding.swipeRefresh.visibility = View.GONE
    }

    private fun showUnknownError() {
        Logger.log("[$topicKey] #showUnknownErrorView")
        binding.generalErrorView.showState(2)
        binding.swipeRefresh.visibility = View.GONE
    }

    private fun showLoadingState() {
        Logger.log("[$topicKey] #showLoadingView")
        binding.generalErrorView.showState(0)
        binding.swipeRefresh.visibility = View.GONE
    }

    private fun showContentState() {
        binding.generalErrorView.showState(-1)
        binding.swipeRefresh.visibility = View.VISIBLE
    }

    /**
     * Remembers the tapped teaser position, so on return onResume scrolls there if the row has
     * moved off screen.
     */
    private fun showComments(position: Int, origin: String, source: String) {
        if (isActivityUnavailable(activity)) return
        pendingScrollPosition = position
        topicNavigation.openComments(requireActivity(), position, origin, source)
    }

    /**
     * Wires the store first, using the view lifecycle wrapped by delayedDestroy(100L). If the
     * activity is gone it returns before list setup and bus registration. Otherwise it builds the
     * list, restores the button flag (saved state wins over the shared view model), attaches the
     * position tracker, listens for sibling bookmark changes, and registers on the bus last.
     */
    @SuppressLint("UnsafeRepeatOnLifecycleDetector", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log("Lifecycle [$topicKey] #onViewCreated")

        topicViewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle().delayedDestroy(100L))

        val activity = activity
        if (isActivityUnavailable(activity)) return

        setupRecyclerView(activity)
        isNewArticlesButtonVisible = savedInstanceState?.getBoolean("isNewArticlesButtonVisible")
            ?: topicsStateViewModel.isNewArticlesButtonVisible(topicKey)

        positionTracker = RecyclerPositionTracker(binding.rvTopicFragment)
        addScrollListener(positionTracker)

        if (parentFragment != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                // repeatOnLifecycle restarts collection each time the view reaches RESUMED and
                // cancels it when the view drops below, so pages that are not resumed do not
                // rebind.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    topicsPagerViewModel.bookmarkChanges.asSharedFlow().collect { refreshedTopicId ->
                        // Another topic changed a bookmark, so this list may show a stale state
                        if (topicKey != refreshedTopicId) {
                            teaserListAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        MainEventBus.bus.register(this)
    }

    /**
     * Maps each store label to one UI action. Positions in labels are teaser positions, and the
     * notify helpers convert them to feed positions.
     */
    fun handleSideEffect(sideEffect: TopicAction.Label) {
        when (sideEffect) {
            is TopicAction.Label.ShowBookmarkedSnackbar ->
                showBookmarkedSnackBar(sideEffect.showBookmark)

            is TopicAction.Label.CommentCountUpdated ->
                notifyCommentsCountUpdated(sideEffect.adapterPosition, sideEffect.commentCount)

            is TopicAction.Label.NotifyArticleUpdated ->
                notifyItemChangedAt(sideEffect.originalPosition)

            is TopicAction.Label.StartArticleDetail ->
                openArticle(sideEffect.teaserArticleClick.position, sideEffect.currentTopic.key, sideEffect.currentTopic.name)

            is TopicAction.Label.OpenComments ->
                showComments(sideEffect.teaserArticleClick.position, topicKey, sideEffect.teaserArticleClick.articleUi.id)

            is TopicAction.Label.StartPuzzleArticle ->
                showDialog(sideEffect.puzzleUrl.orEmpty(), sideEffect.puzzleName.orEmpty())

            is TopicAction.Label.ShowLoginDialog ->
                showAuthDialog(sideEffect.eventOrigin)

            // Clearing bookmarks only turns the spinner on here, after the 50 ms delay in
            // scheduleRefresh.
            TopicAction.Label.ClearBookmarks ->
                scheduleRefresh(true)

            TopicAction.Label.Back ->
                navigateBack()

            // Dismiss forces the decision in refreshIfVisible, unlike the call from onResume,
            // which passes false.
            TopicAction.Label.Dismiss ->
                refreshIfVisible(true)
            is TopicAction.Label.OpenTag ->
                openSingleTopic(sideEffect.topicKey, sideEffect.tagName)
            // Finish rebinds every row rather than a single position.
            TopicAction.Label.Finish -> {
                notifyAllChanged()
            }
        }
    }

    /**
     * The checks run in order, so an error wins over loading and loading wins over an empty list.
     * With no items and an empty adapter, a full-screen view appears: unknown error when online,
     * no network when offline. If old items are still shown, only a snackbar appears and the old
     * list stays.
     */
    override fun render(model: TopicAction.State) {
        if (!isViewReady) return

        when {
            model.error != null -> {
                showErrorSnackBar()
            }
            model.isLoading -> {
                showLoadingState()
            }
            model.teaserItems.isNullOrEmpty() -> {
                if (adapterToRecyclerItems.isEmpty()) {
                    if (networkChecker.isOnline()) showUnknownError()
                    else showNoNetworkView()
                } else {
                    showErrorSnackBar()
                }
            }
            else -> {
                setItems(model.teaserItems)
                showContentState()
            }
        }
    }

    /**
     * A scroll position saved in onStop is applied once, right after submitting, and then cleared
     * so later updates keep the user's place.
     */
    fun setItems(items: List<TeaserItem>) {
        Logger.log("[$topicKey] #setItems: ${items.size}")
        teaserListAdapter.submitList(items)

        val savedPosition = topicsStateViewModel.getTopicScrollPosition(topicKey)
        if (savedPosition != null) {
            val position = savedPosition.toInt()
            Logger.log("[$topicKey] #restoring topic scroll position: $position")
            binding.rvTopicFragment.scrollToPosition(position)
            topicsStateViewModel.setTopicScrollPosition(topicKey, null)
        }
    }

    /**
     * If the button is already visible and the list is scrolled away, the button is shown again.
     * Otherwise, without forcing, the activity's button is just hidden. When forced, a list at the
     * top clears and hides the button, and a scrolled list shows it. For example, forceRefresh
     * true with first visible position 7 shows the button and installs scrollListener.
     */
    fun refreshIfVisible(forceRefresh: Boolean) {
        if (isNewArticlesButtonVisible && !isRecyclerViewInInitialState) {
            showNewArticlesButton()
            return
        }
        if (!forceRefresh) {
            refreshActivityIfVisible()
            return
        }
        if (isRecyclerViewInInitialState) {
            removeScrollListenerAndRefresh()
        } else {
            showNewArticlesButton()
        }
    }

    /**
     * Opens the puzzle through topicNavigation; null URL or name from the label arrive here as
     * empty strings through orEmpty.
     */
    private fun showDialog(articleUrl: String, title: String) {
        if (isActivityUnavailable(activity)) return
        topicNavigation.openPuzzle(requireActivity(), articleUrl, title)
    }

    /**
     * Starts a single-topic screen for a tapped tag. The parameter topicKey is the tag's key and
     * shadows the fragment's own key inside this method.
     */
    fun openSingleTopic(topicKey: String, tagName: String) {
        if (isActivityUnavailable(activity)) return
        startActivity(SingleTopicActivity.createIntent(requireActivity(), topicKey, tagName))
    }

    /**
     * Shows the SSO dialog on the activity's fragment manager with ssoListener; requireActivity
     * throws if the fragment is detached.
     */
    private fun showAuthDialog(origin: SsoEvent.SsoEventOrigin) {
        authNavigation.showSsoDialog(origin, requireActivity().supportFragmentManager, ssoListener)
    }

    private fun navigateBack() {
        topicNavigation.openWelveRix(requireActivity())
    }

    /**
     * Converts through toFeedPosition like notifyItemChangedAt, so callers pass teaser positions.
     */
    private fun notifyItemChangedWithPayload(position: Int, payload: Any?) {
        teaserListAdapter.notifyItemChanged(teaserListAdapter.toFeedPosition(position), payload)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyAllChanged() {
        teaserListAdapter.notifyDataSetChanged()
    }

    /**
     * Posts the spinner change 50 ms later on the main looper and checks isViewReady again when it
     * runs, since the view may be gone by then.
     */
    private fun scheduleRefresh(isRefreshing: Boolean) {
        mainHandler.postDelayed({
            if (isViewReady) {
                binding.swipeRefresh.isRefreshing = isRefreshing
            }
        }, 50L)
    }

    /**
     * A click counts only with a non-negative position, a live activity and an article row at that
     * position. The checks short-circuit in that order, so a -1 position never reaches
     * getTeaserItem.
     */
    private fun isClickValid(click: TeaserAdapterClick): Boolean =
        click.position >= 0 && !isActivityUnavailable(activity) &&
            teaserListAdapter.getTeaserItem(click.position) is TeaserItem.Article

    /**
     * Treats a finishing activity like a missing one, so UI work behind this check stops once the
     * activity starts to finish.
     */
    private fun isActivityUnavailable(activity: Activity?): Boolean =
        activity == null || activity.isFinishing

    /**
     * The adapter calls these callbacks to read config. Comments need both the flavor flag and the
     * remote flag. Landscape and the time format are returned as functions, evaluated each time
     * the adapter calls them rather than fixed at creation.
     */
    private fun createAdapterCallbacks(): TeaserAdapterCallbacks {
        return object : TeaserAdapterCallbacks {
            override fun isFeatureEnabled(): Boolean = flavorConfig.isFeatureEnabled()

            override fun areCommentsEnabled(): Boolean =
                flavorConfig.isCommentsEnabled && remoteConfig.getBoolean("enable_teaser_comments")

            override fun largeTeaserSpanSize(): Int = largeSpanSize

            override fun smallTeaserSpanSize(): Int = smallSpanSize

            override fun teaserSpanCount(): Int = spanCount

            override fun isTabletLayout(): Boolean = isTablet

            override fun isLandscapeProvider(): () -> Boolean =
                { resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE }

            override fun timeFormatterProvider(): (Long) -> String = { time -> timeFormatter.format(time) }
        }
    }

    /**
     * Scrolling to 0 also makes isRecyclerViewInInitialState true, so an installed scrollListener
     * hides the button when the scroll settles.
     */
    fun scrollToTop() {
        binding.rvTopicFragment.smoothScrollToPosition(0)
    }

    /**
     * PositionTracker.Listener hooks. Null listeners are ignored, so onDestroyView can pass a
     * tracker that was never created.
     */
    override fun removeScrollListener(listener: RecyclerView.OnScrollListener?) {
        if (listener != null) {
            binding.rvTopicFragment.removeOnScrollListener(listener)
        }
    }

    override fun addScrollListener(listener: RecyclerView.OnScrollListener?) {
        if (listener != null) {
            binding.rvTopicFragment.addOnScrollListener(listener)
        }
    }

    /**
     * The grid layout manager installed in setupRecyclerView is a LinearLayoutManager, so a
     * tracker can read visible positions through it.
     */
    override fun getLayoutManager(): LinearLayoutManager =
        binding.rvTopicFragment.layoutManager as LinearLayoutManager

    /**
     * Each subscriber gets a Disposable from the subject; emitEvent is the only producer of these
     * events.
     */
    override fun events(observer: Observer<ArticleWrapper>): Disposable = eventSubject.subscribe(observer)

    fun emitEvent(event: ArticleWrapper) {
        eventSubject.onNext(event)
    }

    /**
     * The list last submitted to the adapter; render checks whether it is empty to choose between
     * a full-screen error and a snackbar.
     */
    val adapterToRecyclerItems: List<TeaserListItem>
        get() = teaserListAdapter.currentList

    /**
     * Tracker position, or 0 when no tracker exists, as after onDestroyView. onPause sends it with
     * the Scrolled event.
     */
    override fun getCurrentPosition(): Int = positionTracker?.position ?: 0

    /**
     * The article screen may return the position the user reached; it becomes
     * pendingScrollPosition, which onResume applies. Request and result codes are not checked, so
     * any result carrying the extra is used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null && data.hasExtra("scrollPositionFromArticleDetail")) {
            pendingScrollPosition = data.getIntExtra("scrollPositionFromArticleDetail", pendingScrollPosition ?: 0)
        }
    }

    companion object Companion {
        /**
         * The argument keys written here are the ones read by readArguments and the topicViewModel
         * factory; both flags default to false.
         */
        fun newInstance(topicKey: String, isFirstTopic: Boolean = false, isSubscriptionRequired: Boolean = false): TopicFragment {
            val fragment = TopicFragment()
            val args = Bundle()
            args.putString("TOPIC_KEY", topicKey)
            args.putBoolean("IS_FIRST_TOPIC", isFirstTopic)
            args.putBoolean("IS_SUBSCRIPTION_REQUIRED", isSubscriptionRequired)
            fragment.arguments = args
            return fragment
        }
    }
}
