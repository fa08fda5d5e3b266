/*
 * Shows one topic's feed screen. It reads the topic key and title from the intent, loads the topic
 * from TopicRepository, and hosts either a podcast list or a teaser fragment for it, plus an
 * optional podcast mini player. The add/remove menu action depends on sign-in. For signed-in users
 * it flips the local isAdded state before persisting, then posts a list-updated event. Otherwise
 * it opens an SSO dialog and replays the click on success. topic, isAdded and currentFragment are
 * shared by these paths. onCreate must set up views and the media controller before loadTopic,
 * whose result creates the fragment and menu.
 */
package com.jaltevio.topic.ui.single

import sso.ApiError
import sso.SsoResult
import sso.UserInfo
import analytics.ShortcutsAnalyticsRepository
import analytics.TopicAnalyticsRepository
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.auth2.AuthRepository
import com.google.android.material.appbar.AppBarLayout
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.topic.R
import com.jaltevio.topic.databinding.SingleTopicBinding
import com.jaltevio.topic.ui.TeaserListView
import flavor.FlavorConfig
import shortcuts.ShortcutsBuilder
import app.di2.ContentError
import app.di2.FeatureDiscoveryManager
import app.di2.FeatureTag
import discovery.TopicScreen
import playback.PlaybackControlsHost
import discovery.TopicExtrasBuilder
import app.events.AppEvent
import app.events.EventBus
import app.events.MainEventBus
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import logging.Logger
import tracking.ActivityTracker
import tracking.AnalyticsTracker
import tracking.NoOpMediaBrowserController
import topics.TopicsListUpdatedEvent
import miniplayer.PodcastMiniPlayerFragment
import navigation.AuthNavigation
import podcast.NetworkChecker
import podcast.PodcastListFragment
import repository.TopicRepository
import scheduling.DelayedNotifier
import scheduling.runWithLogging
import callbacks.SsoNoticeListener
import feed.ui.ErrorSnackbar.showErrorSnackbar
import app.teaser.TopicFragment
import feedui.TopicFeedCallbacks
import app.ui.RefreshListeners
import app.ui.ToolbarHelper.setUpToolbar
import app.ui.ViewUtils.isLandscape
import javax.inject.Inject
import ui.TooltipHelper
import uikit.ViewAnimations
import java.util.concurrent.TimeUnit

/**
 * Serves as the callback target for feed, teaser list, playback and screen contracts, so child
 * fragments and the mini player can show snackbars, toggle the new-articles button and reach the
 * media browser through it.
 */
@Suppress("TooManyFunctions")
class SingleTopicActivity : BaseTopicActivity(), TopicFeedCallbacks, TeaserListView, NetworkChecker, PlaybackControlsHost, TopicScreen {

    /**
     * The binding is created on first access, which is setContentView in onCreate. NONE omits
     * locking, so every access must stay on one thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { SingleTopicBinding.inflate(layoutInflater) }

    @Inject lateinit var flavorConfig: FlavorConfig
    @Inject lateinit var ssoRepository: AuthRepository
    @Inject lateinit var authNavigation: AuthNavigation
    @Inject lateinit var topicRepository: TopicRepository
    @Inject lateinit var topicAnalyticsRepository: TopicAnalyticsRepository
    @Inject lateinit var shortcutsAnalyticsRepository: ShortcutsAnalyticsRepository
    @Inject lateinit var featureDiscoveryManager: FeatureDiscoveryManager

    /**
     * Assigned in onCreate and driven by onStart, onStop and onDestroy. It is a no-op
     * implementation when podcasts are disabled, so those calls are always safe to make but may do
     * nothing.
     */
    private lateinit var mediaBrowserController: AnalyticsTracker

    /**
     * Bound to the main looper so posted menu icon updates run on the UI thread after the current
     * message finishes.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Remembers the item tapped while signed out, so ssoListener can replay the add/remove click
     * after a successful login.
     */
    private var pendingMenuItem: MenuItem? = null

    /**
     * Stays null when podcasts are disabled, which turns every mini-player method into a no-op.
     */
    private var podcastMiniPlayer: PodcastMiniPlayerFragment? = null

    override var recycledViewPool: RecyclerView.RecycledViewPool? = null

    /**
     * Latest AppBarLayout offset: 0 when fully expanded, negative as the bar collapses.
     */
    private var verticalOffset: Int = 0

    private var timerDisposable: Disposable? = null

    /**
     * Null until loadTopic succeeds. While null, no menu is inflated and onRefresh does nothing.
     */
    private var topic: Topic? = null

    /**
     * Set either from the fragment restored by tag after recreation or by showTopicFragment. A
     * non-null value stops applyTopic from replacing the fragment.
     */
    private var currentFragment: Fragment? = null

    /**
     * Local selection state. It starts from topic.isSelected and is flipped before and, on
     * failure, after the repository write.
     */
    private var isAdded: Boolean = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)
        val intent = intent
        // A missing title or key becomes an empty string, so the toolbar and repository calls
        // never receive null.
        val title = intent.getStringExtra(INTENT_ACTIVITY_TITLE) ?: ""
        val key = intent.getStringExtra(INTENT_TOPIC_KEY).orEmpty()
        setUpToolbar(binding.tbTopicDetail,
                schedulers(),
                this,
                findViewById<View>(android.R.id.content),
                title
        )
        setupNewArticlesButton()
        setupPodcastPlayer()
        // The controller must exist before onStart calls start() on it.
        mediaBrowserController = createMediaBrowserController()
        mediaBrowserController.create()
        loadTopic(key)
        // The false flag differs from onRefresh, which passes true for the same key.
        topicRepository.updateTopic(key, false)
        // A null bundle means a fresh launch, so shortcut intents are tracked only then. On
        // recreation the fragment manager already holds the old fragment, and looking it up by tag
        // stops applyTopic from adding a second one.
        if (bundle == null) {
            if (isDeepLinkIntent(intent)) {
                loadTopicFromIntent()
            }
        } else {
            findFragmentByTopicKey(key)
        }
        scheduleFeatureDiscovery()
    }

    override fun onStart() {
        super.onStart()
        mediaBrowserController.start()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true without inflating leaves the menu empty until applyTopic calls
        // invalidateOptionsMenu, which runs this again with a loaded topic.
        if (topic == null) {
            return true
        }
        menuInflater.inflate(R.menu.menu_topic_detail, menu)
        updateMenuIcon(menu.findItem(R.id.action_add_remove_topic))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add_remove_topic) {
            onAddRemoveClicked(item)
        }
        // Add/remove is handled here, but super still decides the return value.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        mediaBrowserController.destroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveMiniPlayerState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreMiniPlayer(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (isDeepLinkIntent(intent)) {
            loadTopicFromIntent()
        }
    }

    /**
     * Narrow whenever the device is not in landscape.
     */
    override fun isNarrowLayout() = !resources.isLandscape()

    override fun showPlaybackControls() {
        showPlaybackControls(false)
    }

    override fun showPlaybackControlsAnimated() {
        showPlaybackControls(true)
    }

    override fun hidePlaybackControls() {
        // Both the container view and the fragment are hidden. commitAllowingStateLoss lets this
        // run after onSaveInstanceState, at the cost of possibly losing the transaction.
        Logger.debug("hidePlaybackControls")
        binding.mcvPodcastsMiniPlayer.mcvMiniPlayer.visibility = View.GONE
        podcastMiniPlayer?.let { supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss() }
    }

    /**
     * False while no topic is loaded. Otherwise true when the local isAdded differs from the
     * topic's isSelected.
     */
    fun hasPendingChange() = topic?.let { isAdded != it.isSelected } ?: false

    override fun showUndoSnackbar(message: String, dismissBtnMessage: String, undoClickListener: View.OnClickListener) {
        RefreshListeners.showUndo(binding.clTopicDetail, null, message, dismissBtnMessage, undoClickListener)
    }

    override fun showSnackbar(message: String) {
        RefreshListeners.show(binding.clTopicDetail, message)
    }

    override fun showSnackbarMessage(message: String) {
        RefreshListeners.showMessage(binding.clTopicDetail, null, message)
    }

    override fun showSnackbarWithAction(message: String, btnMessage: String, listener: View.OnClickListener?) {
        RefreshListeners.showWithAction(binding.clTopicDetail, null, message, btnMessage, listener)
    }

    /**
     * Account callbacks need no handling on this screen.
     */
    override fun onAccountRefresh() {
    }

    override fun onAccountUpdate() {
    }

    override fun openTopic(topicKey: String) {
        // When the app bar is collapsed, the button is pushed down by twice the collapse. For
        // example, verticalOffset -120 gives translationY 240 before the hide animation runs.
        if (verticalOffset < 0) {
            binding.includeTopicNewArticles.btnTopicNewArticles.translationY = (verticalOffset * -2).toFloat()
        }
        ViewAnimations.hide(binding.includeTopicNewArticles.btnTopicNewArticles)
    }

    override fun openArticle(topicKey: String) {
        ViewAnimations.show(binding.includeTopicNewArticles.btnTopicNewArticles)
    }

    /**
     * Showing maps to openArticle and hiding maps to openTopic, so both contracts share the same
     * two animations.
     */
    override fun showNewArticlesButton(topicKey: String) = openArticle(topicKey)

    override fun hideNewArticlesButton(topicKey: String) = openTopic(topicKey)

    private fun findFragmentByTopicKey(topicKey: String) {
        // Uses the same "<TAG>_<key>" tag that showTopicFragment assigns.
        currentFragment = supportFragmentManager.findFragmentByTag(fragmentTag(topicKey))
    }

    private fun loadTopic(topicKey: String) {
        addDisposable(
                topicRepository.getTopic(topicKey)
                        .doOnSuccess { topic -> trackTopicView(topic) }
                        .compose(topicTransformer<Topic>())
                        .subscribe(
                                { applyTopic(it) },
                                {
                                    // On failure the topic stays null, so there is no menu and no
                                    // fragment, only this snackbar.
                                    Logger.error(it)
                                    showSnackbarMessage(getString(R.string.snackbar_topic_loading_error))
                                }
                        )
        )
    }

    private fun trackTopicView(topic: Topic) {
        runWithLogging(disposables(), schedulers()) {
            topicAnalyticsRepository.trackTopicViewed(topic.key, topic.name)
        }
    }

    private fun applyTopic(topic: Topic) {
        this.topic = topic
        // isAdded is seeded from the stored selection before the menu is rebuilt, so
        // updateMenuIcon picks the right icon.
        isAdded = topic.isSelected
        invalidateOptionsMenu()
        // A fragment restored by tag is kept. A new one is created only on first load.
        if (currentFragment == null) {
            showTopicFragment(topic)
        }
    }

    private fun loadTopicFromIntent() {
        // Only records a shortcut-opened event, passing the intent's topic key (which may be null)
        // as screenName.
        shortcutsAnalyticsRepository.trackShortcutOpened(screenName = intent.getStringExtra(INTENT_TOPIC_KEY))
    }

    private fun scheduleFeatureDiscovery() {
        // Disposing first leaves at most one pending timer. The discovery prompt fires 1000 ms
        // later unless onStop disposes it; it is scheduled only from onCreate.
        DelayedNotifier.disposeIfActive(timerDisposable)
        timerDisposable = DelayedNotifier.scheduleDelayed(
                { showAddTopicDiscovery() },
                DISPLAY_DISCOVERY_DELAY_MS,
                TimeUnit.MILLISECONDS
        )
    }

    private fun restoreMiniPlayer(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return
        // The flag comes from saveMiniPlayerState. Only a true value re-shows the container view.
        val wasVisible = savedInstanceState.getBoolean(INSTANCE_STATE_MINI_PLAYER, false)
        if (wasVisible) {
            binding.mcvPodcastsMiniPlayer.mcvMiniPlayer.visibility = View.VISIBLE
        }
    }

    private fun setupNewArticlesButton() {
        // Keeps verticalOffset current for openTopic's translation.
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset -> this.verticalOffset = verticalOffset })
        val margin = resources.getDimensionPixelSize(R.dimen.single_topic_new_article_button_bottom_margin)
        // The lambda reads currentTopicFragment at click time, so the button follows fragment
        // replacements.
        bindNewArticlesButton(binding.includeTopicNewArticles.btnTopicNewArticles, { currentTopicFragment }, margin)
    }

    private fun setupPodcastPlayer() {
        if (!isPodcastsEnabled()) {
            Logger.debug("Podcasts disabled")
            return
        }
        // After recreation the fragment manager already holds the player in its container. Reusing
        // it avoids adding a duplicate.
        podcastMiniPlayer = supportFragmentManager.findFragmentById(R.id.mcvPodcastsMiniPlayer) as? PodcastMiniPlayerFragment
        if (podcastMiniPlayer != null) return
        podcastMiniPlayer = PodcastMiniPlayerFragment.newInstance()
        podcastMiniPlayer?.let {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.mcvPodcastsMiniPlayer, it)
                    .commit()
        }
    }

    private fun showTopicFragment(topic: Topic) {
        val fragment = createTopicFragment(topic)
        // The fragment is marked visible before it is attached.
        fragment.userVisibleHint = true
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.flTopicDetail, fragment, fragmentTag(topic.key))
                .commit()
        // Assigned right away, even though commit() runs the transaction asynchronously.
        currentFragment = fragment
    }

    private fun showPlaybackControls(animationEnabled: Boolean) {
        Logger.debug("showPlaybackControls")
        // An already visible player is left alone, so repeated calls don't restart the animation.
        if (podcastMiniPlayer?.isVisible == true) return
        podcastMiniPlayer?.let { player ->
            supportFragmentManager.beginTransaction().show(player).commitAllowingStateLoss()
            val params = binding.mcvPodcastsMiniPlayer.mcvMiniPlayer.layoutParams as CoordinatorLayout.LayoutParams
            params.bottomMargin = resources.getDimensionPixelSize(R.dimen.topic_detail_activity_new_article_button_bottom_margin)
            binding.mcvPodcastsMiniPlayer.mcvMiniPlayer.visibility = View.VISIBLE
            binding.mcvPodcastsMiniPlayer.mcvMiniPlayer.showView()
            if (animationEnabled) {
                // showView set alpha to 1 just above. The animated path resets it to 0 before
                // expanding to the player height.
                binding.mcvPodcastsMiniPlayer.mcvMiniPlayer.alpha = 0f
                val height = resources.getDimensionPixelSize(R.dimen.podcast_mini_player_height)
                ViewAnimations.expand(binding.mcvPodcastsMiniPlayer.mcvMiniPlayer, height)
            }
        }
    }

    private fun onAddRemoveClicked(item: MenuItem?) {
        // Signed in: doOnSubscribe flips isAdded before updateDatabase's callable reads it, so the
        // new state is what gets persisted. On error, a second toggle restores the previous state.
        if (ssoRepository.isSignedIn()) {
            addDisposable(
                    updateDatabase()
                            .compose(topicUpdateOperation)
                            .doOnSubscribe { toggleAddedState() }
                            .subscribe({ onTopicUpdated(item) }, {
                                Logger.error(it)
                                toggleAddedState()
                            })
            )
        } else {
            // Signed out: the item is stored so a successful login can replay this method.
            pendingMenuItem = item
            authNavigation.showSsoDialog(
                    SsoEvent.SsoEventOrigin.Topics(SsoEvent.Trigger.Screen),
                    supportFragmentManager,
                    ssoListener
            )
        }
    }

    private val ssoListener = object : SsoNoticeListener {
        override fun onSsoSuccess(userInfo: SsoResult<UserInfo>, ssoEventOrigin: SsoEvent.SsoEventOrigin) {
            // The retry passes pendingMenuItem, which may be null. The icon update then does
            // nothing, but the write still runs.
            this@SingleTopicActivity.onAddRemoveClicked(pendingMenuItem)
        }

        override fun onSsoError(ssoError: ApiError) {
            // The error snackbar is anchored to the window's root view rather than the coordinator
            // layout.
            val rootView = findViewById<View>(android.R.id.content).rootView
            showErrorSnackbar(ssoError, rootView, this@SingleTopicActivity)
        }
    }

    private fun toggleAddedState() {
        isAdded = !isAdded
        // Keeps the topic copy in step with isAdded, so buildTopicExtras sees the current
        // selection.
        topic = topic?.copy(isSelected = isAdded)
    }

    private fun isDeepLinkIntent(intent: Intent) = ShortcutsBuilder.isShortcutIntent(intent)

    private fun createTopicFragment(topic: Topic): Fragment =
        if (topic.isPodcast) {
            PodcastListFragment.newInstance(topic.key)
        } else {
            TopicFragment.newInstance(topic.key, topic.isFeatured)
        }

    private fun createMediaBrowserController(): AnalyticsTracker {
        return if (isPodcastsEnabled()) {
            ActivityTracker(this)
        } else {
            NoOpMediaBrowserController()
        }
    }

    private fun showAddTopicDiscovery() {
        featureDiscoveryManager.show(this, FeatureTag.ADD_TOPIC.key, buildTopicExtras())
    }

    private fun buildTopicExtras(): Bundle = TopicExtrasBuilder.build(topic)

    private fun updateDatabase(): Completable {
        // fromCallable reads isAdded at subscription time, which is after the optimistic toggle.
        // topic!! relies on the menu existing only once a topic is loaded.
        return Single.fromCallable { isAdded }
                .observeOn(schedulers().mainScheduler())
                .subscribeOn(schedulers().ioScheduler())
                .flatMapCompletable { isSelected -> topicRepository.setTopicSelected(topic!!.key, isSelected) }
                .andThen(notifyTopicSelected())
    }

    private fun notifyTopicSelected(): Completable {
        return Completable.fromAction {
            // Other screens subscribed to the main bus learn that the selected topic list changed.
            MainEventBus.bus.post(TopicsListUpdatedEvent(1))
        }
    }

    private fun onTopicUpdated(item: MenuItem?) {
        showAddedRemovedMessage()
        postMenuIconUpdate(item)
    }

    private fun postMenuIconUpdate(item: MenuItem?) {
        // Posting defers the icon change until after the current main-thread work.
        handler.post { updateMenuIcon(item) }
    }

    private val topicUpdateOperation: CompletableTransformer
        get() = schedulers().completableTransformer()

    private fun <T> topicTransformer(): SingleTransformer<T, T> = schedulers().singleTransformer()

    private fun showAddedRemovedMessage() {
        showSnackbar(getString(if (isAdded) R.string.snackbar_topic_added else R.string.snackbar_topic_removed))
    }

    override fun showAddRemoveTooltip(): Boolean {
        // The menu item's view exists only after the menu is inflated, so before a topic loads
        // this logs a warning and returns false.
        val anchor = findViewById<View>(R.id.action_add_remove_topic)
        if (anchor != null && !isFinishing) {
            return TooltipHelper.showTooltipFor(this, anchor)
        }
        Logger.warn(ContentError("Could not find menu item view"))
        return false
    }

    fun updateMenuIcon(item: MenuItem?) {
        val icon = if (isAdded) R.drawable.ic_topic_added else R.drawable.ic_add_topic
        item?.setIcon(icon)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every touch or key interaction triggers a refresh in the analytics repository.
        topicAnalyticsRepository.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to the topic fragment first. It is then broadcast as a login event in a
        // coroutine that is cancelled with the activity's lifecycle.
        currentTopicFragment?.onActivityResult(requestCode, resultCode, data)
        lifecycleScope.launch {
            EventBus.emit(AppEvent.LoginDialogActivityResult(requestCode, resultCode, data))
        }
    }

    override fun onRefresh() {
        // true requests a refresh of the loaded topic. Nothing happens before the topic arrives.
        topic?.let { topicRepository.updateTopic(it.key, true) }
    }

    override fun onStop() {
        super.onStop()
        mediaBrowserController.stop()
        // A discovery prompt still pending when the screen stops is dropped and not rescheduled.
        DelayedNotifier.disposeIfActive(timerDisposable)
    }

    override val activity: Activity get() = this

    override fun onBackPressed() {
        super.onBackPressed()
        // CANCELED is set only when hasPendingChange reports no difference.
        if (!hasPendingChange()) setResult(RESULT_CANCELED)
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    override fun getPlayerEvents() = mediaBrowserController.getPlayerEvents()

    override fun getMediaBrowser() = mediaBrowserController.getMediaBrowser()

    override fun resumePlayback() {
        podcastMiniPlayer?.resumePlayback()
    }

    /**
     * Null whenever the hosted fragment is a podcast list or nothing has been created yet.
     */
    override val currentTopicFragment: TopicFragment? get() = currentFragment as? TopicFragment

    private fun fragmentTag(key: String) = "${TAG}_$key"

    private fun isPodcastsEnabled() = flavorConfig.isPodcastEnabled

    private fun saveMiniPlayerState(outState: Bundle) {
        // A missing player is saved as not visible.
        outState.putBoolean(INSTANCE_STATE_MINI_PLAYER, podcastMiniPlayer?.isVisible ?: false)
    }

    /**
     * Extension on a nullable View, so a null receiver is ignored.
     */
    private fun View?.showView() {
        this?.alpha = 1f
    }

    companion object {
        private val TAG = SingleTopicActivity::class.java.simpleName

        private const val INTENT_TOPIC_KEY = "topic_key"
        private const val INTENT_ACTIVITY_TITLE = "activity_title"
        private const val INSTANCE_STATE_MINI_PLAYER = "mini_player"
        private const val DISPLAY_DISCOVERY_DELAY_MS = 1000L

        /**
         * Both extras may be null. onCreate turns them into empty strings.
         */
        fun createIntent(context: Context, topicKey: String?, activityTitle: String?): Intent {
            return Intent(context, SingleTopicActivity::class.java).apply {
                putExtra(INTENT_TOPIC_KEY, topicKey)
                putExtra(INTENT_ACTIVITY_TITLE, activityTitle)
            }
        }

        fun bindNewArticlesButton(btnTopicNewArticles: Button, currentTopicFragment: () -> TopicFragment?, bottomMargin: Int) {
            // The supplier is called on each click, and a null fragment makes the click do
            // nothing.
            btnTopicNewArticles.setOnClickListener {
                currentTopicFragment()?.scrollToTop()
            }
            // Edits the existing CoordinatorLayout params in place; the cast throws if the button
            // has another parent layout type.
            with(btnTopicNewArticles.layoutParams as CoordinatorLayout.LayoutParams) {
                this.bottomMargin = bottomMargin
            }
        }
    }
}
