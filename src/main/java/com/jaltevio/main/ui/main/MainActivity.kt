/*
 * Hosts the app's main screen: a bottom navigation bar bound to a nav host, a collapsing toolbar,
 * a floating new-articles button and an optional podcast mini-player, and it routes callbacks from
 * topic feeds, playback and account screens to them. onCreate inflates the binding and binds the
 * bar to the nav controller before initialize selects a tab, then hands start-up to the injected
 * MainPresenter, whose tracker is started and stopped with onStart and onStop. Mini-player
 * visibility is stored in and read back from the saved-state key "mini_player". Deep links
 * arriving in the launch intent or in onNewIntent go to DeepLinkHandler, and other intents pick a
 * tab from boolean extras.
 */
package com.jaltevio.main.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool
import com.google.android.material.appbar.AppBarLayout
import com.jaltevio.myaccount.ui.myaccount.MyAccountFragment
import com.jaltevio.topic.ui.TeaserListView
import com.jaltevio.topic.ui.pager.TopicsPagerFragment
import com.jaltevio.topic.ui.single.SingleTopicActivity
import com.jaltevio.tutorial.ui.TutorialActivity
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.launch
import analytics.ShortcutsAnalyticsRepository
import cmp.CmpManager
import flavor.FlavorConfig
import databinding.ActivityMainBinding
import app.deeplink.DeepLinkHandler
import app.events.AppEvent
import app.events.EventBus
import logging.Logger
import miniplayer.PodcastMiniPlayerFragment
import playback.PlaybackControlsHost
import rating.RatingPrompt
import com.jaltevio.essexlive.R.dimen as Dimens
import app.resources.ViewIds as Ids
import com.jaltevio.essexlive.R.string as Strings
import shortcuts.ShortcutsBuilder
import teaser.TeaserStyle
import app.ui3.ToolbarInitializer
import app.ui3.ToolbarSetup
import feedui.TopicFeedCallbacks
import app.teaser.TopicFragment
import app.ui.RefreshListeners
import uikit.ViewAnimations
import viewevents.ViewEvents
import feed.ui.TopicPagerViewModel

class MainActivity : BaseMainActivity(), TopicFeedCallbacks, TeaserListView, PlaybackControlsHost, CmpManager.Callback {
   // Injected before the controller: MainPresenter's constructor reads it through isPodcastsEnabled.
   @Inject
   lateinit var flavorConfig: FlavorConfig

   @Inject
   lateinit var controller: MainPresenter

   @Inject
   lateinit var linkDispatcherDelegate: DeepLinkHandler

   @Inject
   lateinit var shortcutsAnalyticsRepository: ShortcutsAnalyticsRepository

   /**
    * Last offset reported by the app bar: 0 when fully expanded, negative as it collapses;
    * openTopic reads it to place the new-articles button.
    */
   private var verticalOffset = 0
   /**
    * Set only by setupMiniPlayer and stays null when podcasts are disabled, so every mini-player
    * call through ?. then does nothing.
    */
   private var miniPlayerFragment: PodcastMiniPlayerFragment? = null
   /**
    * Built in onCreate from TeaserStyle sizes and cleared in onDestroy.
    */
   override var recycledViewPool: RecycledViewPool? = null
   /**
    * Inflated on first access, which happens in onCreate; NONE skips locking because only the main
    * thread reads it.
    */
   private val binding: ActivityMainBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityMainBinding.inflate(this.layoutInflater) }
   private val viewModel by viewModels<TopicPagerViewModel>()
   private val appBarHelper: ToolbarSetup = ToolbarInitializer()

   override val activity: Activity
      get() = this

   /**
    * The topic fragment currently shown by the pager, or null when the pager is not the shown destination.
    */
   override val currentTopicFragment: TopicFragment?
      get() {
         // Cast without a null check, so reading this before setContentView in onCreate would
         // throw.
         val navHostFragment = supportFragmentManager.findFragmentById(Ids.frMainNavHost) as NavHostFragment
         // Only the nav host's first child is checked; when another destination is shown, the safe
         // cast gives null and the getter returns null.
         val pagerFragment = navHostFragment.childFragmentManager.fragments[0] as? TopicsPagerFragment
         val position = pagerFragment?.getViewPager()?.currentItem ?: return null
         val itemId = pagerFragment.getPagerAdapter()?.itemIdAt(position) ?: return null
         // Pager fragments are looked up by the "f" + item id tag, so position 2 with item id 7
         // gives tag "f7"; a missing or non-topic fragment yields null.
         return pagerFragment.childFragmentManager.findFragmentByTag("f$itemId") as? TopicFragment
      }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      installSplashScreen()
      // Touching the delegate creates the ViewModel now rather than at its first real use.
      viewModel
      // Must come before the nav host lookup below, since the fragment exists only once the layout
      // is set.
      setContentView(binding.root)
      val navHostFragment = supportFragmentManager.findFragmentById(Ids.frMainNavHost) as NavHostFragment
      val navController = navHostFragment.navController
      // Bound before initialize runs, so the tab chosen by selectInitialTab navigates to its
      // destination.
      binding.bnvMain.setupWithNavController(navController)

      // Builds the toolbar, initial tab, new-articles button and mini-player; the presenter is
      // initialized after these views exist.
      initialize(savedInstanceState)
      recycledViewPool = createRecycledViewPool()
      controller.initialize()

      // A launch intent carrying a link is dispatched after tab selection, so the link handler
      // acts on top of the default tab.
      if (intent.action == Intent.ACTION_VIEW) {
         linkDispatcherDelegate.handleIntent(this, intent)
      }
   }

   private fun selectInitialTab(savedInstanceState: Bundle?) {
      // Skipped after recreation, leaving the bar's restored selection as is.
      if (savedInstanceState == null) {
         val tabId = getSelectedTabId(intent.extras)
         binding.bnvMain.selectedItemId = tabId
         // Only shortcut launches are counted in analytics; plain launches still select a tab but
         // track nothing.
         if (isTabIntent(intent)) {
            trackShortcutOpen(tabId)
         }
      }
   }

   private fun isTabIntent(intent: Intent): Boolean {
      return ShortcutsBuilder.isShortcutIntent(intent)
   }

   private fun setupNewArticlesButton() {
      // Keeps verticalOffset current for openTopic while the toolbar scrolls.
      binding.ablMain.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, offset -> verticalOffset = offset })
      val bottomMargin = resources.getDimensionPixelSize(Dimens.main_activity_new_article_button_bottom_margin)
      // The lambda reads currentTopicFragment anew each time it is called, so the button follows
      // whichever pager page is shown.
      com.jaltevio.topic.ui.single.SingleTopicActivity.Companion.bindNewArticlesButton(
         binding.includeMainTopicNewArticles.btnTopicNewArticles,
         { currentTopicFragment },
         bottomMargin
      )
   }

   private fun setupMiniPlayer(savedInstanceState: Bundle?) {
      if (!isPodcastsEnabled()) {
         Logger.debug("Podcasts disabled")
         return
      }
      // After recreation the fragment manager has already restored the fragment, so an existing
      // one is reused rather than added twice.
      miniPlayerFragment = supportFragmentManager.findFragmentById(Ids.mcvPodcastsMiniPlayer) as? PodcastMiniPlayerFragment
      if (miniPlayerFragment != null) return
      miniPlayerFragment = PodcastMiniPlayerFragment.newInstance()
      miniPlayerFragment?.also { miniPlayer ->
         val transaction = supportFragmentManager.beginTransaction()
            .add(Ids.mcvPodcastsMiniPlayer, miniPlayer)
         // A new mini-player starts hidden unless the saved state says it was visible, so it
         // appears only once playback asks for it.
         if (savedInstanceState == null || !savedInstanceState.getBoolean("mini_player", false)) {
            transaction.hide(miniPlayer)
         }
         transaction.commit()
      }
   }

   private fun setupToolbar() {
      appBarHelper.setUpToolbar(
         appBarLayout = binding.ablMain,
         setSupportActionBar = { setSupportActionBar(it) },
         setDisplayShowTitleEnabled = { supportActionBar?.setDisplayShowTitleEnabled(false) }
      )
   }

   @SuppressLint("CheckResult")
   private fun initialize(savedInstanceState: Bundle?) {
      // rootView is the top of the window's hierarchy, which may lie above the binding's root.
      val parentView = binding.root.rootView
      // The subscription is not kept, so it is never disposed here; CheckResult is suppressed for
      // this.
      ViewEvents.observe(parentView)
         .subscribe()
      setupToolbar()
      selectInitialTab(savedInstanceState)
      setupNewArticlesButton()
      // Runs last, after the other views have been set up.
      setupMiniPlayer(savedInstanceState)
   }

   override fun onStart() {
      super.onStart()
      controller.startTracker()
   }

   override fun onStop() {
      super.onStop()
      controller.stopTracker()
   }

   override fun onDestroy() {
      super.onDestroy()
      controller.release()
      recycledViewPool = null
   }

   override fun onNewIntent(intent: Intent) {
      super.onNewIntent(intent)
      // Link intents go only to the link handler and leave the selected tab unchanged; all other
      // intents reselect a tab from their extras.
      if (intent.action == Intent.ACTION_VIEW) {
         linkDispatcherDelegate.handleIntent(this, intent)
      } else {
         val tabId = getSelectedTabId(intent.extras)
         binding.bnvMain.selectedItemId = tabId
         if (isTabIntent(intent)) {
            trackShortcutOpen(tabId)
         }
      }
   }

   override fun onSaveInstanceState(outState: Bundle) {
      super.onSaveInstanceState(outState)
      // Stores whether the mini-player fragment is visible; setupMiniPlayer and
      // restoreMiniPlayerVisibility read the flag back.
      saveMiniPlayerState(outState)
   }

   private fun showPlaybackControls(forceShow: Boolean) {
      Logger.debug("showPlaybackControls")
      // Returns early when the fragment is already visible, so repeated calls do not restart the
      // animation.
      if (miniPlayerFragment?.isVisible == true) {
         return
      }
      miniPlayerFragment?.also { miniPlayer ->
         supportFragmentManager.beginTransaction()
            .show(miniPlayer)
            .commitAllowingStateLoss()
         binding.mcvPodcastsMiniPlayer.mcvMiniPlayer.visibility = View.VISIBLE
         resetAlpha(binding.mcvPodcastsMiniPlayer.mcvMiniPlayer)

         if (forceShow) {
            // Alpha is reset to 1 and then at once set to 0 here, so the forced path starts
            // transparent before ViewAnimations.expand gets the player height from dimens.
            binding.mcvPodcastsMiniPlayer.mcvMiniPlayer.alpha = 0f
            val playerHeight = resources.getDimensionPixelSize(Dimens.podcast_mini_player_height)
            ViewAnimations.expand(binding.mcvPodcastsMiniPlayer.mcvMiniPlayer, playerHeight)
         }
      }
   }

   private fun resetAlpha(view: View?) {
      if (view != null) {
         view.alpha = 1.0f
      }
   }

   private fun restoreMiniPlayerVisibility(savedInstanceState: Bundle) {
      // Only makes the card visible; the fragment's own shown or hidden state is restored by the
      // fragment manager.
      if (savedInstanceState.getBoolean("mini_player", false)) {
         binding.mcvPodcastsMiniPlayer.mcvMiniPlayer.visibility = View.VISIBLE
      }
   }

   private fun saveMiniPlayerState(outState: Bundle) {
      outState.putBoolean("mini_player", miniPlayerFragment?.isVisible == true)
   }

   override fun onRestoreInstanceState(savedInstanceState: Bundle) {
      super.onRestoreInstanceState(savedInstanceState)
      restoreMiniPlayerVisibility(savedInstanceState)
   }

   /**
    * @return true if podcasts are enabled for this flavor. If false the mini-player is not added.
    */
   fun isPodcastsEnabled(): Boolean {
      return flavorConfig.isPodcastEnabled
   }

   /**
    * Shows or hides the bookmarks entry of the bottom navigation.
    */
   fun setBookmarksVisible(isVisible: Boolean) {
      // Only hides the menu item; the bookmarks destination stays in the nav graph.
      binding.bnvMain.menu.findItem(Ids.navigationBookmarks).isVisible = isVisible
   }

   override fun showSnackbarWithAction(
      message: String,
      btnMessage: String,
      listener: View.OnClickListener?
   ) {
      // The bottom bar is passed along with the coordinator layout, as with every snackbar helper
      // here.
      RefreshListeners.showWithAction(binding.clMain, binding.bnvMain, message, btnMessage, listener)
   }

   override fun showUndoSnackbar(message: String, dismissBtnMessage: String, undoClickListener: View.OnClickListener) {
      RefreshListeners.showUndo(binding.clMain, binding.bnvMain, message, dismissBtnMessage, undoClickListener)
   }

   override fun showSnackbar(message: String) {
      RefreshListeners.show(binding.clMain, binding.bnvMain, message)
   }

   override fun showPlaybackControls() {
      showPlaybackControls(false)
   }

   override fun showPlaybackControlsAnimated() {
      showPlaybackControls(true)
   }

   override fun getPlayerEvents(): Observable<Any> {
      // Both player accessors go through the presenter's tracker, which startTracker and
      // stopTracker control.
      return controller.getTracker().getPlayerEvents()
   }

   override fun getMediaBrowser(): MediaBrowserCompat {
      return controller.getTracker().getMediaBrowser()
   }

   override fun hidePlaybackControls() {
      Logger.debug("hidePlaybackControls")
      // The card is hidden at once, while the fragment hide is committed in a transaction, also
      // allowing state loss.
      binding.mcvPodcastsMiniPlayer.mcvMiniPlayer.visibility = View.GONE
      miniPlayerFragment?.also { miniPlayer ->
         supportFragmentManager.beginTransaction()
            .hide(miniPlayer)
            .commitAllowingStateLoss()
      }
   }

   override fun resumePlayback() {
      miniPlayerFragment?.resumePlayback()
   }

   private fun trackShortcutOpen(@IdRes tabId: Int) {
      // Ids other than these three are ignored, so such a shortcut is not tracked.
      when (tabId) {
         Ids.navigationMyNews -> shortcutsAnalyticsRepository.trackMyNews()
         Ids.navigationDiscover -> shortcutsAnalyticsRepository.trackDiscover()
         Ids.navigationBookmarks -> shortcutsAnalyticsRepository.trackBookmarks()
      }
   }

   override fun showSnackbarMessage(message: String) {
      RefreshListeners.showMessage(binding.clMain, binding.bnvMain, message)
   }

   /**
    * The topic key is not checked; any call hides the new-articles button.
    */
   override fun openArticle(topicKey: String) {
      ViewAnimations.hide(binding.includeMainTopicNewArticles.btnTopicNewArticles)
   }

   override fun openTopic(topicKey: String) {
      val currentFragment = currentTopicFragment
      // Shows the button only when the requested topic is the page now shown; otherwise the call
      // does nothing.
      if (currentFragment != null && currentFragment.topicKey == topicKey) {
         if (verticalOffset < 0) {
            // Twice the collapsed distance: an offset of -40 px moves the button down 80 px; with
            // the bar fully expanded no translation is set.
            val targetPosition = -verticalOffset * 2
            binding.includeMainTopicNewArticles.btnTopicNewArticles.translationY = targetPosition.toFloat()
         }
         ViewAnimations.show(binding.includeMainTopicNewArticles.btnTopicNewArticles)
      }
   }

   override fun showNewArticlesButton(topicKey: String) = openTopic(topicKey)

   override fun hideNewArticlesButton(topicKey: String) = openArticle(topicKey)

   override fun onRefresh() {
      controller.markFirstLaunchDone()
   }

   override fun onAccountRefresh() {
      // Forwarded only when the account screen is the nav host's first child; otherwise dropped.
      getMyAccountFragment()?.onAccountRefresh()
   }

   override fun onAccountUpdate() {
      getMyAccountFragment()?.onAccountUpdate()
   }

   fun openRatingPrompt() {
      RatingPrompt.showIfNeeded(this)
   }

   fun showRateDialog() {
      // The app label fills the format placeholders of both the rate title and message strings.
      val title = getString(applicationInfo.labelRes)
      val promptTitle = String.format(resources.getString(Strings.rate_title), title)
      val promptMessage = String.format(resources.getString(Strings.rate_message), title)
      // Passes -1 install days, 30 remind days and 3 launch times to the prompt builder.
      RatingPrompt.builder(this)
         .installDays(-1)
         .remindDays(30)
         .launchTimes(3)
         .debug(false)
         .title(promptTitle)
         .message(promptMessage)
         .start()
   }

   fun openTutorial() {
      val intent = Intent(this, TutorialActivity::class.java)
      startActivity(intent)
   }

   override fun onUserInteraction() {
      super.onUserInteraction()
      // Runs on every touch, key or trackball event the activity receives.
      controller.refreshTopicAnalytics()
   }

   @IdRes
   private fun getSelectedTabId(extras: Bundle?) = when {
      // Extras are checked in order, so when several flags are true My News wins over Discover and
      // Discover over Bookmarks; no true flag falls back to My News.
      extras == null -> Ids.navigationMyNews
      extras.getBoolean(".my_news") -> Ids.navigationMyNews
      extras.getBoolean(".discover") -> Ids.navigationDiscover
      extras.getBoolean(".bookmarks") -> Ids.navigationBookmarks
      else -> Ids.navigationMyNews
   }

   private fun getMyAccountFragment(): MyAccountFragment? {
      val fragment = supportFragmentManager.findFragmentById(Ids.frMainNavHost)
      return if (fragment is NavHostFragment) {
         fragment
            .childFragmentManager
            .fragments[0] as? MyAccountFragment
      } else {
         null
      }
   }

   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)
      Logger.debug("#onActivityResult reqCode=$requestCode, result=$resultCode")
      // Each result goes to the in-app update handler, the current topic fragment and the event
      // bus, in that order.
      controller.getInAppUpdates()
         .onActivityResult(requestCode, resultCode)
      currentTopicFragment?.onActivityResult(requestCode, resultCode, data)
      // EventBus.emit runs in a coroutine tied to the activity's lifecycle, so it is cancelled if
      // the activity is destroyed before it runs.
      lifecycleScope.launch {
         EventBus.emit(AppEvent.LoginDialogActivityResult(requestCode, resultCode, data))
      }
   }

   private fun createRecycledViewPool(): RecycledViewPool {
      val recycledViews = RecycledViewPool()
      for ((key, value) in TeaserStyle.recycledViewPoolSizes()) {
         // Enum ordinals serve as view types: a style with ordinal 0 and size 10 lets up to 10
         // views of type 0 be kept for reuse.
         recycledViews.setMaxRecycledViews(key.ordinal, value)
      }
      return recycledViews
   }

   companion object
}
