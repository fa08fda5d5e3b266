/*
 * Hosts an article reading screen as an MVI view: render draws store state as either a pager of
 * articles or one article fragment. User actions such as toolbar taps, page changes, sign-in
 * results and follow callbacks go out as ArticleEvent through a publish subject that events()
 * exposes, and handleSideEffect turns one-off store effects into snackbars, dialogs, navigation
 * and ad placement. Comments open as a back-stack fragment, and a back stack listener switches the
 * bottom bar, fab and comments container between the article and comments layouts as entries are
 * pushed and popped. The bottom bar animation object is created in onCreate and must exist before
 * later calls use it.
 */
@file:OptIn(com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi::class)

package com.jaltevio.article.ui.wrapper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.events.AppEvent
import app.events.EventBus
import app.sizing.ViewState
import app.authorbio2.AuthorBioDialog
import app.authorbio2.AuthorUtil
import bookmarks.BookmarkManager
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import freezing.ensureNeverFrozen
import com.mardous.discreteseekbar.DiscreteSeekBar
import com.jaltevio.article.R
import com.jaltevio.article.view.bottomanim.FabToBottomNavigationAnim
import com.jaltevio.article.view.bottomtoolbar.BottomToolbarBehavior
import com.jaltevio.article.view.bottomtoolbar.BottomToolbarView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.sharedui.view.NestedScrollViewBehavior
import comments.CommentsFragment
import config.AppConfig
import customtabs.CustomTabsLauncher
import customtabs.CustomTabsUtils
import databinding.ActivityArticleWrapperBinding
import article.detail.ArticleDetailFragment
import flowext.throttle
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import logging.Logger
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import navigation.ArticleNavigation
import navigation.AuthNavigation
import app.util.AppPreferences
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.rx.internal.Subject
import session.SessionTracker
import settings.SettingsStore
import callbacks.SsoNoticeListener
import feed.ui.ErrorSnackbar.showErrorSnackbar
import sso.ApiError
import sso.SsoResult
import sso.UserInfo
import theming.isDarkTheme
import uikit.BottomBarAnimator
import uikit.CommentsContainerAnimator
import uikit.SnackbarHelper
import app.ui.ToolbarAnimator
import uikit.setUpTransparentToolbar
import app.ui.hide
import app.ui.show
import app.ui.themeColorStateList
import viewflows.clicks

/**
 * Besides rendering store state and exposing events, it receives follow results from
 * AuthorBioDialog and login or deep link requests from CommentsFragment, turning each into a
 * snackbar or an ArticleEvent.
 */
class ArticleWrapperActivity : BaseArticleWrapperActivity(),
    ViewRenderer<ArticleWrapperStore.State>,
    ViewEvents<ArticleEvent>,
    AuthorBioDialog.FollowListener,
    CommentsFragment.Listener {

    init {
        ensureNeverFrozen(this)
    }

    /**
     * Inflated on first access with no locking, so it must only be touched on the main thread;
     * setContentView in onCreate reads it first.
     */
    private val binding: ActivityArticleWrapperBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityArticleWrapperBinding.inflate(
            layoutInflater
        )
    }
    /**
     * Receives the pager position and the text resize flag from this activity; onViewCreated in
     * onCreate connects it to this view and its lifecycle.
     */
    private val viewModel: ArticleWrapperViewModel by viewModels()
    /**
     * Bound in onStart and unbound in onStop; its session is passed into each custom tab intent.
     */
    private val readTracker = CustomTabsLauncher()
    /**
     * Created on first show by toggleProgressDialog and reused after that.
     */
    private var progressDialog: Dialog? = null
    private lateinit var fabToBottomNavigationAnim: FabToBottomNavigationAnim
    /**
     * Non-null while a dialog built by showTextResizeDialog is kept; render and the toolbar
     * handler read null as no dialog.
     */
    private var textResizeDialog: Dialog? = null
    private var fabJob: Job? = null
    /**
     * Holds the toolbar click collector so setupBottomToolbarClicks, called from both onCreate and
     * bindArticle, can cancel the old one first.
     */
    private var toolbarClicksJob: Job? = null
    /**
     * Last topic taken from the store state, returned by getTopic.
     */
    private var topic: Topic? = null

    @Inject
    lateinit var articleNavigation: ArticleNavigation

    @Inject
    lateinit var authNavigation: AuthNavigation

    @Inject
    lateinit var userPrefManager: AppPreferences

    @Inject
    lateinit var bookmarkManager: BookmarkManager

    @Inject
    lateinit var sessionTracker: SessionTracker

    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var settingsStore: SettingsStore

    /**
     * After a sign-in succeeds it dispatches the action that needed it: BookmarkClicked for a
     * bookmark origin or CommentsLoginCompleted for a comments origin; other origins are ignored.
     * Errors show a snackbar on the coordinator.
     */
    private val ssoListener = object : SsoNoticeListener {
        override fun onSsoSuccess(
            userInfo: SsoResult<UserInfo>,
            ssoEventOrigin: SsoEvent.SsoEventOrigin
        ) {
            when (ssoEventOrigin) {
                is SsoEvent.SsoEventOrigin.Bookmarks -> dispatch(ArticleEvent.BookmarkClicked)
                is SsoEvent.SsoEventOrigin.Comments -> dispatch(ArticleEvent.CommentsLoginCompleted)
                else -> Unit
            }
        }

        override fun onSsoError(ssoError: ApiError) =
            showErrorSnackbar(ssoError, binding.coolArticleDetail, this@ArticleWrapperActivity)
    }

    /**
     * A publish subject hands each event only to observers subscribed at that moment, so events
     * dispatched while nothing is subscribed through events() are dropped.
     */
    private val eventSubject: Subject<ArticleEvent> = PublishSubject()

    /**
     * On each page change the position goes both to the view model and to the store as
     * SetCurrentPagerPosition, and the toolbar is hidden.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            viewModel.setPagerPosition(position)
            dispatch(ArticleEvent.SetCurrentPagerPosition(position))
            hideToolbar()
        }
    }

    private fun updateToolbarBackground(enabled: Boolean) {
        if (enabled) {
            binding.tbArticleDetail.setBackgroundResource(R.drawable.article_detail_toolbar_bg)
        } else {
            binding.tbArticleDetail.background = null
        }
    }

    /**
     * Rebuilds the bottom toolbar for an article, with an empty share URL when articleUi is null
     * as in onCreate. The old FabToBottomNavigationAnim is cancelled before being replaced so it
     * stops acting on the fab and bottom container; the isInitialized check covers the first call.
     */
    private fun setupBottomToolbar(articleUi: ArticleUi?) {
        setBottomBarBehaviorEnabled(true)
        val articleUrl = articleUi?.shareUrl.orEmpty()
        val items = BottomToolbarView.Menu.items(this@ArticleWrapperActivity, articleUrl)
        binding.btvArticleDetail.setItems(items, articleUrl)
        if (::fabToBottomNavigationAnim.isInitialized) {
            fabToBottomNavigationAnim.cancel()
        }
        fabToBottomNavigationAnim = FabToBottomNavigationAnim(
            binding.fabArticleDetail,
            binding.llArticleDetailBottomContainer,
            resources.getDimensionPixelSize(R.dimen.article_detail_fab_margin)
        )
    }

    /**
     * Needs fabToBottomNavigationAnim, which onCreate creates before any scroll can reach this
     * through toolbarBehavior.
     */
    fun hideBottomNavigation() {
        fabToBottomNavigationAnim.hideNavigationView()
    }

    fun hideFab() {
        fabJob?.takeIf { it.isActive }?.cancel()
        BottomBarAnimator.hideFab(binding.fabArticleDetail)
    }

    /**
     * Fills the ad container with one view at full width and wrapped height. Only the "bottom"
     * position moves the ad below the content; any other value keeps the layout's own constraints.
     */
    fun addAdView(adView: View, adPosition: String) {
        adView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.flArticleDetailAd.replaceViewInGroup(adView)
        if (adPosition == "bottom") {
            applyAdConstraints()
        }
    }

    /**
     * Installed when comments are pushed. While entries remain each change applies the comments
     * layout; when the count drops to 0 it restores the article layout and removes itself, so it
     * is registered again the next time comments open.
     */
    private val backStackListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            val fragmentManager = supportFragmentManager
            Logger.debug("BackStack count: %s", fragmentManager.backStackEntryCount)
            if (fragmentManager.backStackEntryCount <= 0) {
                onBackStackEmpty()
                fragmentManager.removeOnBackStackChangedListener(this)
            } else {
                onBackStackNotEmpty()
            }
        }
    }

    /**
     * Refreshes the first item of the visible article fragment, then confirms with a snackbar;
     * with no current fragment nothing happens, snackbar included.
     */
    override fun onFollowed() {
        getCurrentArticleFragment()?.let {
            it.refreshFirstItem(null)
            SnackbarHelper.showMessage(
                binding.coolArticleDetail,
                binding.btvArticleDetail,
                getString(R.string.snackbar_authors_follow)
            )
        }
    }

    override fun onUnfollowed() {
        getCurrentArticleFragment()?.let {
            it.refreshFirstItem(null)
            SnackbarHelper.showMessage(
                binding.coolArticleDetail,
                binding.btvArticleDetail,
                getString(R.string.snackbar_authors_unfollow)
            )
        }
    }

    override fun onLoginRequested() {
        dispatch(ArticleEvent.LoginRequested)
    }

    override fun onDeepLinkClicked(deepLinkUrl: String) {
        dispatch(ArticleEvent.ExternalDeepLinkClicked(deepLinkUrl, true))
    }

    override fun events(observer: Observer<ArticleEvent>): Disposable {
        return eventSubject.subscribe(observer)
    }

    /**
     * Applies one store state. The text resize dialog is rebuilt when the state says it is showing
     * but none exists, as after recreation.
     */
    override fun render(model: ArticleWrapperStore.State) {
        this.topic = model.topic

        if (textResizeDialog == null && model.isShowingTextResize) {
            showTextResizeDialog()
        }

        // Pager mode sets up the adapter once and replaces its articles only when the count
        // differs: an adapter with 3 items and a state with 4 articles triggers setPagerArticles,
        // while 3 and 3 does not. A null list leaves the pager untouched.
        if (model.displayMode == ArticleWrapperStore.DisplayMode.PAGER) {
            if (binding.vpArticleDetail.adapter == null) {
                setupPager()
            }
            if (binding.vpArticleDetail.adapter?.itemCount != model.articles?.size) {
                model.articles?.let {
                    setPagerArticles(it, model.currentPagerPosition)
                }
            }
        } else if (model.displayMode == ArticleWrapperStore.DisplayMode.SINGLE) {
            // Pager visibility acts as a once-only marker: showSingleArticle hides the pager, so
            // later SINGLE renders skip this block. Comments open here only when the comments flag
            // is set, the article was not in the intent and no comments fragment exists yet.
            if (binding.vpArticleDetail.visibility == View.VISIBLE && model.articleUi != null) {
                showSingleArticle(model.articleUi!!)
                // An article opened by id for its comments (openCommentsScreen) opens them once it has
                // loaded; one opened with its article opens them in onCreate.
                if (isRedirectToComments() && !intent.hasExtra(ARTICLE_UI) &&
                    supportFragmentManager.findFragmentByTag("CommentsFragment") == null) showArticleWhenLaidOut(model.articleUi!!)
            }
        }
    }

    private fun onBackStackNotEmpty() {
        hideCommentsFragment()
    }

    private fun onBackStackEmpty() {
        hideComments()
    }

    /**
     * Fab clicks are collected only while resumed and show the bottom navigation without
     * rebuilding the toolbar, since no article is passed. The fab icon is tinted with the theme's
     * colorOnPrimary.
     */
    private fun setupFab() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                binding.fabArticleDetail.clicks().collect {
                    showBottomNavigation(isArticleFullyLoaded = false, articleUi = null)
                }
            }
        }
        ImageViewCompat.setImageTintList(
            binding.fabArticleDetail,
            themeColorStateList(
                this@ArticleWrapperActivity,
                R.color.colorOnPrimary
            )
        )
    }

    /**
     * Digest openings show the digest header with its own back button and index badge; others use
     * the transparent toolbar as action bar, fitted to window insets, with navigation going to
     * onBackPressed. Called again from bindArticle and after popping the back stack.
     */
    private fun setupNavigation() {
        // hasDigestIndexExtra returns null when the intent has no extras, so this comparison
        // treats that as false.
        val hasDigest = hasDigestIndexExtra() == true
        if (hasDigest) {
            binding.clArticleDetailDigest.visibility = View.VISIBLE
            binding.ivArticleDetailDigestBack.setOnClickListener { onBackPressed() }
            updateIndexIndicator()
        } else {
            binding.clArticleDetailDigest.visibility = View.GONE
            setUpTransparentToolbar(
                getInsetsHandler(),
                findViewById(android.R.id.content),
                binding.tbArticleDetail
            )
            setSupportActionBar(binding.tbArticleDetail)
            binding.tbArticleDetail.setNavigationOnClickListener { onBackPressed() }
        }
    }

    /**
     * In pager mode the tag is "f" plus the current position, e.g. "f2" for the third page, and
     * must match the tag the pager adapter gives its fragments; single mode uses
     * ArticleDetailFragment's own tag. Returns null when no fragment is found or it has another
     * type.
     */
    private fun getCurrentArticleFragment(): ArticleDetailFragment? {
        val tag = if (binding.vpArticleDetail.visibility == View.VISIBLE) {
            "f" + binding.vpArticleDetail.currentItem
        } else {
            ArticleDetailFragment.getTag()
        }
        return supportFragmentManager.findFragmentByTag(tag) as? ArticleDetailFragment
    }

    /**
     * Shows the authors, then tells the store which authors were opened.
     */
    fun openAuthorFragment(authors: List<Author>) {
        AuthorUtil.showAuthors(supportFragmentManager, authors)
        dispatch(ArticleEvent.OpenAuthorsView(authors))
    }

    /**
     * When the back arrow drawable can't be loaded the browser's default close icon stays. The
     * toolbar takes colorSurface from the current theme, and the keep-alive extra is added to the
     * built intent before it is returned.
     */
    private fun buildCustomTabsIntent(session: CustomTabsSession?): CustomTabsIntent {
        val builder = CustomTabsIntent.Builder(session)
        // Set an action icon for the close button
        AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back_primary)?.toBitmap()
            ?.apply { builder.setCloseButtonIcon(this) }
        builder.setDefaultColorSchemeParams(
            CustomTabColorSchemeParams.Builder()
                .setToolbarColor(
                    ResourcesCompat.getColor(resources, R.color.colorSurface, theme)
                )
                .build()
        )
        builder.setShowTitle(true)
        val intent = builder.build()
        CustomTabsUtils.addKeepAliveExtra(this, intent.intent)
        return intent
    }

    /**
     * Uses the session of readTracker, which is bound only between onStart and onStop;
     * articleNavigation is passed along to the launcher.
     */
    private fun openUrlInCustomTab(url: String) {
        CustomTabsLauncher.openCustomTab(
            this,
            buildCustomTabsIntent(readTracker.session),
            Uri.parse(url),
            articleNavigation
        )
    }

    /**
     * Order matters: setContentView inflates the binding, and setupBottomToolbar(null) creates the
     * bottom bar animation that later calls rely on, before the view model is connected. The
     * attach listener gives each CommentsFragment this activity as listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupBottomToolbarClicks()
        setupFab()
        setupBottomToolbar(null)
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            this@ArticleWrapperActivity.onFragmentAttached(fragment)
        }
        viewModel.onViewCreated(this, essentyLifecycle())
        // Only intents built with an ArticleUi enter this block; an article opened by id arrives
        // later through render. A digest opening first emits ResetEvent on the event bus.
        // Comments-first openings open comments after layout unless a restored comments fragment
        // exists; others add the single article fragment.
        if (intent.extras?.containsKey(ARTICLE_UI) == true) {
            val articleUi = intent.extras?.getParcelableCompat(ARTICLE_UI)!!
            Logger.debug("onCreate: ArticleUi received as extra: ${articleUi.id}")
            if (hasDigestIndexExtra() == true) {
                notifyArticleRead()
            }
            if (shouldRedirectToComments(intent.extras)) {
                // Opening the ArticleDetailActivity directly to Comments, unless they were restored
                if (supportFragmentManager.findFragmentByTag("CommentsFragment") == null) showArticleWhenLaidOut(articleUi)
            } else {
                // Show the article in a single fragment
                showSingleArticle(articleUi)
            }
        }
    }

    /**
     * On API 33 and later the typed getParcelable is used, older versions use the untyped call; a
     * missing key gives null.
     */
    private fun Bundle.getParcelableCompat(key: String?): ArticleUi? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelable(key, ArticleUi::class.java)
        } else {
            @Suppress("DEPRECATION")
            (getParcelable(key))
        }
    }

    /**
     * Adds the back stack listener again while comments remain on the back stack, since
     * onSaveInstanceState removed it.
     */
    override fun onStart() {
        super.onStart()
        readTracker.bind(this)
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.registerBackStackListener()
    }

    override fun onStop() {
        super.onStop()
        readTracker.unbind(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.vpArticleDetail.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Called once an article has loaded: rebuilds and shows the bottom toolbar for it, restarts
     * the toolbar click collector, sets the bookmark icon, redoes navigation and sends
     * ArticleSelected with the current dark theme and the flavor's scrim setting.
     */
    fun bindArticle(articleUi: ArticleUi) {
        showBottomNavigation(isArticleFullyLoaded = true, articleUi = articleUi)
        setupBottomToolbarClicks()
        setBottomToolbarBookmarkEnabled(isBookmarked = articleUi.isBookmarked)
        setupNavigation()
        dispatch(
            ArticleEvent.ArticleSelected(
                articleUi,
                isDarkTheme(this),
                resources.getBoolean(R.bool.isScrimEnabledForFlavor)
            )
        )
    }

    private fun openArticle(articleUi: ArticleUi) {
        startActivity(buildIntent(this, articleUi))
    }

    /**
     * Cases are checked in order. A push opening goes home and finishes; a comments-first or
     * digest opening just finishes; with an empty back stack the store gets BackPressed and the
     * opener receives the pager position as result; otherwise the top entry, the comments, is
     * popped and navigation is set up again.
     */
    override fun onBackPressed() {
        when {
            isOpenedFromPush() -> {
                openHome()
                finish()
            }

            isRedirectToComments() ||
                hasDigestIndexExtra() == true -> {
                finish()
            }

            supportFragmentManager.backStackEntryCount <= 0 -> {
                dispatch(ArticleEvent.BackPressed)
                setResult(RESULT_OK, buildResultIntent())
                super.onBackPressed()
            }

            else -> {
                supportFragmentManager.popBackStack()
                setupNavigation()
            }
        }
    }

    /**
     * Used by the error dialogs' exit buttons; like back from a push opening, it opens home before
     * finishing.
     */
    private fun exitArticle() {
        if (isOpenedFromPush()) {
            openHome()
        }
        finish()
    }

    private fun isOpenedFromPush() = intent.getBooleanExtra(IS_OPENED_FROM_PUSH, false)

    private fun isRedirectToComments() = intent.getBooleanExtra(REDIRECT_TO_COMMENTS, false)

    /**
     * A highlighted article gets black text on the filled circle, any other gets colorPrimary text
     * on the outline circle; the number shown is the digest index, 0 when absent.
     */
    private fun updateIndexIndicator() {
        val isFilled = getArticleUiFromIntent().isHighlighted
        binding.tvArticleDetailDigestIndex.setTextColor(
            if (isFilled) {
                ContextCompat.getColor(this, android.R.color.black)
            } else {
                ContextCompat.getColor(this, R.color.colorPrimary)
            }
        )
        binding.ivArticleDetailDigestIndex.setImageDrawable(
            if (isFilled) {
                ContextCompat.getDrawable(
                    this,
                    R.drawable.shape_article_index_filled_circle_background,
                )
            } else {
                ContextCompat.getDrawable(
                    this,
                    R.drawable.shape_article_index_circle_background,
                )
            }
        )
        binding.tvArticleDetailDigestIndex.text = getDigestIndex().toString()
    }

    /**
     * Returns Boolean?: null when the intent has no extras, otherwise whether the index key is
     * present.
     */
    private fun hasDigestIndexExtra() = intent.extras?.let {
        it.containsKey(ARTICLE_NEWS_DIGEST_INDEX)
    }

    /**
     * Falls back to 0 when the key is missing; getInt on a present key gives a non-null Int.
     */
    private fun getDigestIndex(): Int {
        return if (intent.extras != null && intent.extras!!.containsKey(ARTICLE_NEWS_DIGEST_INDEX)) {
            intent.extras?.getInt(ARTICLE_NEWS_DIGEST_INDEX)!!
        } else {
            0
        }
    }

    /**
     * Emitted in lifecycleScope, so the emit can be cancelled if the activity is destroyed first.
     */
    private fun notifyArticleRead() {
        lifecycleScope.launch {
            EventBus.emit(AppEvent.ResetEvent)
        }
    }

    /**
     * Sends the pager's current item back to the opener under the scroll position key.
     */
    private fun buildResultIntent(): Intent =
        Intent().putExtra(ARTICLE_DETAIL_SCROLL_POSITION, binding.vpArticleDetail.currentItem)

    /**
     * Gives ArticleUi.EMPTY when no article extra exists; read here only for the digest badge
     * colour.
     */
    @Suppress("DEPRECATION")
    private fun getArticleUiFromIntent(): ArticleUi =
        if (intent.extras != null && intent.extras!!.containsKey(ARTICLE_UI)) {
            intent.extras?.getParcelable<ArticleUi>(ARTICLE_UI)!!
        } else {
            ArticleUi.EMPTY
        }

    /**
     * Keeps one page on each side alive, puts a margin between pages and passes the intent's topic
     * slug, empty when absent, to the adapter. The page callback is registered last and
     * unregistered in onDestroy.
     */
    private fun setupPager() {
        val pageMargin = resources.getDimensionPixelSize(R.dimen.article_detail_page_margin)
        val pageTransformer = MarginPageTransformer(pageMargin)
        binding.vpArticleDetail.setPageTransformer(pageTransformer)
        binding.vpArticleDetail.offscreenPageLimit = 1

        val topicSlug = intent?.extras?.getString(TOPIC_KEY).orEmpty()
        binding.vpArticleDetail.adapter = ArticlePagerAdapter(
            supportFragmentManager,
            lifecycle,
            topicSlug
        )
        binding.vpArticleDetail.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Casts the adapter to ArticlePagerAdapter, as setupPager creates it. The position is applied
     * without animation only when in range: with 5 articles, position 4 is used but 5 or -1 leaves
     * the current page.
     */
    private fun setPagerArticles(articles: List<ArticleUi>, pagerPosition: Int) {
        with(binding.vpArticleDetail.adapter as ArticlePagerAdapter) {
            setArticles(articles)
            notifyDataSetChanged()
            if (pagerPosition in 0 until itemCount) {
                binding.vpArticleDetail.setCurrentItem(pagerPosition, false)
            }
        }
    }

    /**
     * Switches the layout to single mode even when the fragment exists; the tag check stops a
     * second fragment, e.g. one restored after recreation. commitAllowingStateLoss lets this run
     * after state is saved, such as from render, at the cost of the add being lost if the activity
     * is then restored.
     */
    private fun showSingleArticle(articleUi: ArticleUi) {
        binding.vpArticleDetail.hide()
        binding.flArticleDetailSingle.show()
        if (supportFragmentManager.findFragmentByTag(ArticleDetailFragment.getTag()) != null) return
        val fragment: ArticleDetailFragment = ArticleDetailFragment.newInstance(articleUi)
        supportFragmentManager.beginTransaction()
            .add(
                R.id.flArticleDetailSingle,
                fragment,
                ArticleDetailFragment.getTag()
            )
            .commitAllowingStateLoss()
    }

    /**
     * Skipped when the activity is finishing or destroyed, as its window may already be gone; the
     * only button exits.
     */
    private fun showErrorDialog() {
        if (isFinishing || isDestroyed) return
        ArticleErrorDialogs.createNoArticleDialog(this) { _, _ ->
            exitArticle()
        }.show()
    }

    /**
     * Same guard; retry dispatches RetryClicked and the other button exits.
     */
    private fun showRetryOrExitDialog() {
        if (isFinishing || isDestroyed) return
        ArticleErrorDialogs.createNoArticleWithRetryDialog(
            this,
            { _, _ -> onRetryConfirmed() },
            { _, _ -> exitArticle() }
        ).show()
    }

    /**
     * Offline variant with the same guard, retry and exit actions.
     */
    private fun showRetryDialog() {
        if (isFinishing || isDestroyed) return
        ArticleErrorDialogs.createUserOfflineDialog(
            this,
            { _, _ -> onRetryConfirmed() },
            { _, _ -> exitArticle() }
        ).show()
    }

    /**
     * Maps bottom toolbar items to store events; share sends the resource strings for title and id
     * type. Any other id throws, so a new menu item needs a branch here.
     */
    private fun handleToolbarMenuItem(itemId: Int) {
        when (itemId) {
            R.id.article_detail_bottom_toolbar_share -> {
                val articleTitle: String = resources.getString(R.string.share_article_title)
                val idType: String = resources.getString(R.string.share_id_type)
                dispatch(
                    ArticleEvent.ShareClicked(
                        articleTitle,
                        idType,
                    )
                )
            }

            R.id.article_detail_bottom_toolbar_bookmarks -> dispatch(ArticleEvent.BookmarkClicked)
            R.id.article_detail_bottom_toolbar_comments -> dispatch(ArticleEvent.CommentsClicked)
            // Records in the view model whether a dialog is being opened, true when none exists,
            // before showTextResizeDialog cancels or opens one.
            R.id.article_detail_bottom_toolbar_text_resize -> {
                viewModel.setShowingTextResize(textResizeDialog == null)
                showTextResizeDialog()
            }

            else -> throw IllegalArgumentException("Unknown menu item!")
        }
    }

    /**
     * Either scroll direction hides the bottom navigation; it acts only while
     * setBottomBarBehaviorEnabled(true) has attached it.
     */
    private val toolbarBehavior = BottomToolbarBehavior(object : NestedScrollViewBehavior.Listener {
        override fun onScrollUp() = hideBottomNavigation()
        override fun onScrollDown() = hideBottomNavigation()
    })

    /**
     * Casts to CoordinatorLayout.LayoutParams, so the bottom container must sit directly in a
     * CoordinatorLayout or this throws.
     */
    private fun setBottomBarBehaviorEnabled(isEnabled: Boolean) {
        val navigationViewLp = binding.llArticleDetailBottomContainer.layoutParams as CoordinatorLayout.LayoutParams
        navigationViewLp.behavior = if (isEnabled) toolbarBehavior else null
    }

    /**
     * With isArticleFullyLoaded the toolbar is rebuilt for articleUi first, which also replaces
     * the animation object; then the navigation view is shown.
     */
    fun showBottomNavigation(
        isArticleFullyLoaded: Boolean,
        articleUi: ArticleUi?,
    ) {
        if (isArticleFullyLoaded) setupBottomToolbar(articleUi)
        fabToBottomNavigationAnim.showNavigationView()
    }

    /**
     * A dialog already showing is cancelled and dropped with a FullScreenClicked, and a fresh one
     * is built either way. Each of the four callbacks dispatches FullScreenClicked, then releases,
     * refreshes, resets or refreshes the controller. The seek bar is looked up after show()
     * because a dialog builds its content when first shown; it is then bound to preferences and
     * set from the saved progress.
     */
    private fun showTextResizeDialog() {
        if (textResizeDialog?.isShowing == true) {
            textResizeDialog?.cancel()
            textResizeDialog = null
            dispatch(ArticleEvent.FullScreenClicked)
        }

        val textResizeController = TextResizeController()
        textResizeDialog = ArticleErrorDialogs.createTextResizeDialog(
            this,
            { _, _ ->
                dispatch(ArticleEvent.FullScreenClicked)
                textResizeController.release()
            },
            { _, _ ->
                dispatch(ArticleEvent.FullScreenClicked)
                textResizeController.refresh()
            },
            { _, _ ->
                dispatch(ArticleEvent.FullScreenClicked)
                textResizeController.reset()
            },
            { _ ->
                dispatch(ArticleEvent.FullScreenClicked)
                textResizeController.refresh()
            }
        )
        textResizeDialog!!.show()
        val seekBar = textResizeDialog!!
            .findViewById<View>(R.id.text_size_seekbar) as DiscreteSeekBar
        textResizeController.bind(userPrefManager, seekBar)
        textResizeController.loadSavedProgress()

        dispatch(ArticleEvent.TextResizeShown)
    }

    private fun showBookmarkedSnackbar() = showSnackbar(R.string.teaser_list_bookmarked)
    private fun showUnbookmarkedSnackbar() = showSnackbar(R.string.teaser_list_unbookmarked)

    private fun showSnackbar(@StringRes message: Int) {
        val messageText = getString(message)
        SnackbarHelper.showMessage(binding.coolArticleDetail, binding.btvArticleDetail, messageText)
    }

    /**
     * Comments open only once the toolbar has a laid-out, non-zero height. With layout pending, a
     * one-shot listener removes itself on the next layout and opens comments only if the height is
     * then positive; an already laid-out toolbar of height 0 opens nothing.
     */
    fun showArticleWhenLaidOut(articleUi: ArticleUi) {
        binding.tbArticleDetail.run {
            // Wait until the toolbar is laid out before opening the comments.
            if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            view.removeOnLayoutChangeListener(this)
                            if (view.measuredHeight > 0) {
                                showCommentsFragment(articleUi)
                            }
                        }
                    })
            } else if (measuredHeight > 0) {
                showCommentsFragment(articleUi)
            }
        }
    }

    private fun showLoadingIndicator() {
        binding.pbArticleDetail.visibility = View.VISIBLE
    }

    private fun hideLoadingIndicator() {
        binding.pbArticleDetail.visibility = View.GONE
    }

    private fun setBottomToolbarBookmarkEnabled(isBookmarked: Boolean) {
        BottomToolbarView.Menu.setBookmarked(binding.btvArticleDetail, isBookmarked)
    }

    private fun setBottomToolbarCommentsEnabled(isEnabled: Boolean) {
        BottomToolbarView.Menu.setCommentsEnabled(binding.btvArticleDetail, isEnabled)
    }

    private fun setBottomToolbarShareEnabled(isEnabled: Boolean) {
        BottomToolbarView.Menu.setShareEnabled(binding.btvArticleDetail, isEnabled)
    }

    private fun hideToolbar() {
        ToolbarAnimator.hideToolbar(binding.tbArticleDetail)
    }

    /**
     * Replaces the comments container with a new CommentsFragment tagged "CommentsFragment" on the
     * back stack. An article without url is logged and nothing opens, though the toolbar is
     * already hidden. The listener is registered after commit, which runs later, so it sees the
     * new entry.
     */
    private fun showCommentsFragment(articleUi: ArticleUi) {
        if (isFinishing || isDestroyed) return
        hideToolbar()

        val threadUrl = articleUi.url

        if (threadUrl == null) {
            Logger.error("ArticleUi does not have url!")
            return
        }

        val postId = articleUi.id

        val fragment: Fragment = CommentsFragment.newInstance(postId, threadUrl)

        supportFragmentManager.run {
            beginTransaction()
                .replace(
                    R.id.flArticleDetailComments,
                    fragment,
                    "CommentsFragment"
                )
                .addToBackStack(null)
                .commit()
            registerBackStackListener()
        }
    }

    /**
     * Runs when the back stack empties: collapses the comments container, slides the bottom bar
     * back, sets the fab icon once that animation ends and re-enables hide-on-scroll.
     */
    private fun hideComments() {
        CommentsContainerAnimator.collapse(binding.flArticleDetailComments)
        BottomBarAnimator.showBottomBar(
            binding.llArticleDetailBottomContainer,
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.fabArticleDetail.setImageResource(R.drawable.ic_expand_more)
                }
            }
        )
        setBottomBarBehaviorEnabled(true)
    }

    /**
     * Runs while comments are shown: expands the comments container, hides the bottom bar if
     * visible or else the fab, and turns off hide-on-scroll so scrolling comments leaves the bar
     * alone.
     */
    private fun hideCommentsFragment() {
        CommentsContainerAnimator.expand(binding.flArticleDetailComments)
        when {
            fabToBottomNavigationAnim.isNavigationViewVisible() ->
                BottomBarAnimator.hideBottomBar(
                    binding.llArticleDetailBottomContainer
                )

            else -> hideFab()
        }
        setBottomBarBehaviorEnabled(false)
    }

    /**
     * Fires for every attached fragment, restored ones included, so each CommentsFragment gets
     * this activity as listener.
     */
    private fun onFragmentAttached(fragment: Fragment) {
        if (fragment is CommentsFragment) {
            fragment.setListener(this)
        }
    }

    /**
     * Clicks pass through throttle(500L) and are collected only while resumed. The old job is
     * cancelled first so repeated calls never leave two collectors.
     */
    private fun setupBottomToolbarClicks() {
        toolbarClicksJob?.cancel()
        toolbarClicksJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                binding.btvArticleDetail.clicks
                    .throttle(500L)
                    .collect { menuItemId ->
                        handleToolbarMenuItem(menuItemId)
                    }
            }
        }
    }

    fun showAuthNavigationDialog() {
        authNavigation.showSsoNotice(supportFragmentManager)
    }

    /**
     * The sign-in outcome comes back through ssoListener.
     */
    private fun showSsoLogin(origin: SsoEvent.SsoEventOrigin) {
        authNavigation.showSsoDialog(
            origin,
            supportFragmentManager,
            ssoListener
        )
    }

    /**
     * Rebuilds constraints from the current layout: the ad loses its top link and is pinned to the
     * parent bottom, while the coordinator spans from the parent top down to the top of the ad.
     */
    private fun applyAdConstraints() {
        ConstraintSet().run {
            clone(binding.clArticleDetail)
            clear(binding.flArticleDetailAd.id, ConstraintSet.TOP)
            connect(binding.flArticleDetailAd.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(binding.coolArticleDetail.id, ConstraintSet.BOTTOM, binding.flArticleDetailAd.id, ConstraintSet.TOP)
            connect(binding.coolArticleDetail.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            applyTo(binding.clArticleDetail)
        }
    }

    /**
     * Every touch, key or trackball event on the activity sends ScrimClicked.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        dispatch(ArticleEvent.ScrimClicked)
    }

    /**
     * Reapplies the comments layout if back stack entries survived, then restores the bottom
     * animation state saved in onSaveInstanceState.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreBackStackState()
        fabToBottomNavigationAnim.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // While comments are on the back stack, the listener is dropped at save time.
        // onStart and restoreBackStackState add it back while the back stack is non-empty.
        unregisterBackStackListener()
        fabToBottomNavigationAnim.onSaveInstanceState(outState)
    }

    /**
     * Skipped with an empty back stack, where the listener has already removed itself.
     */
    private fun unregisterBackStackListener() {
        supportFragmentManager.run {
            if (backStackEntryCount > 0) {
                removeOnBackStackChangedListener(backStackListener)
            }
        }
    }

    /**
     * Removing first keeps a single registration when this runs more than once, e.g. from onStart
     * and then showCommentsFragment.
     */
    private fun FragmentManager.registerBackStackListener() {
        removeOnBackStackChangedListener(backStackListener)
        addOnBackStackChangedListener(backStackListener)
    }

    private fun restoreBackStackState() {
        supportFragmentManager.run {
            if (backStackEntryCount > 0) {
                registerBackStackListener()
                hideCommentsFragment()
            }
        }
    }

    /**
     * Clears old children and detaches the view from any former parent, since addView rejects a
     * view that already has one.
     */
    private fun ViewGroup.replaceViewInGroup(view: View) {
        if (childCount > 0) removeAllViews()
        (view.parent as? ViewGroup)?.removeView(view)
        addView(view)
    }

    /**
     * Active states become snackbars, inactive states become dialogs; any other ViewState throws.
     */
    fun handleStateEvent(stateEvent: ViewState) {
        when (stateEvent) {
            is ViewState.ActiveState -> handleSnackbarState(stateEvent)
            is ViewState.InactiveState -> handleErrorState(stateEvent)
            else -> throw IllegalArgumentException("ArticleDetailActivity does not handle: $stateEvent")
        }
    }

    /**
     * First gives the offline retry dialog, second the plain error dialog, third the retry-or-exit
     * dialog; other inactive states do nothing.
     */
    private fun handleErrorState(stateEvent: ViewState.InactiveState) {
        when (stateEvent) {
            ViewState.InactiveState.InactiveFirst -> showRetryDialog()
            ViewState.InactiveState.InactiveSecond -> showErrorDialog()
            ViewState.InactiveState.InactiveThird -> showRetryOrExitDialog()
            else -> Unit
        }
    }

    /**
     * First shows the offline text, second the network error text; others show nothing.
     */
    private fun handleSnackbarState(stateEvent: ViewState.ActiveState) {
        when (stateEvent) {
            is ViewState.ActiveState.ActiveFirst ->
                showMessageSnackbar(R.string.offline_text)

            is ViewState.ActiveState.ActiveSecond ->
                showMessageSnackbar(R.string.network_error_text)

            else -> Unit
        }
    }

    private fun showMessageSnackbar(
        @StringRes stringResource: Int
    ) {
        SnackbarHelper.showError(
            binding.coolArticleDetail,
            binding.btvArticleDetail,
            resources.getString(stringResource)
        )
    }

    /**
     * Forwards every activity result to the event bus as LoginDialogActivityResult, emitted from
     * lifecycleScope.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        lifecycleScope.launch {
            EventBus.emit(
                AppEvent.LoginDialogActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            )
        }
    }

    /**
     * Every UI event goes through here to the observers of events().
     */
    fun dispatch(event: ArticleEvent) = eventSubject.onNext(event)

    fun getTopic(): Topic? = topic

    /**
     * Maps each one-off store effect to a UI action: e.g. ShowBookmarked shows a snackbar and sets
     * the bookmark icon, ShowSingle places the ad view, and ShowTextResize and HideTextResize show
     * and dismiss the progress dialog. Unlisted effects do nothing.
     */
    fun handleSideEffect(sideEffect: ArticleWrapperStore.SideEffect) {
        when (sideEffect) {
            is ArticleWrapperStore.SideEffect.ShowLoading -> showLoadingIndicator()
            is ArticleWrapperStore.SideEffect.HideLoading -> hideLoadingIndicator()

            is ArticleWrapperStore.SideEffect.ShowSingle -> {
                addAdView(sideEffect.ad.view, sideEffect.adPosition)
            }

            is ArticleWrapperStore.SideEffect.ShowBookmarked -> {
                showBookmarkedSnackbar()
                setBottomToolbarBookmarkEnabled(true)
            }

            is ArticleWrapperStore.SideEffect.ShowUnbookmarked -> {
                showUnbookmarkedSnackbar()
                setBottomToolbarBookmarkEnabled(false)
            }

            is ArticleWrapperStore.SideEffect.ShowTextResize -> toggleProgressDialog(true)

            is ArticleWrapperStore.SideEffect.HideTextResize -> toggleProgressDialog(false)

            is ArticleWrapperStore.SideEffect.OpenAuthNavigation -> showAuthNavigationDialog()

            is ArticleWrapperStore.SideEffect.SetCommentsEnabled -> {
                setBottomToolbarCommentsEnabled(sideEffect.isEnabled)
            }

            is ArticleWrapperStore.SideEffect.SetShareEnabled -> {
                setBottomToolbarShareEnabled(sideEffect.isEnabled)
            }

            is ArticleWrapperStore.SideEffect.HandleState -> {
                handleStateEvent(sideEffect.state)
            }

            is ArticleWrapperStore.SideEffect.ShowSso -> {
                showSsoLogin(sideEffect.origin)
            }

            is ArticleWrapperStore.SideEffect.SetBackground -> {
                updateToolbarBackground(sideEffect.isEnabled)
            }

            is ArticleWrapperStore.SideEffect.StartActivity -> {
                startActivity(sideEffect.intent)
            }

            is ArticleWrapperStore.SideEffect.ShowComments -> {
                showArticleWhenLaidOut(sideEffect.articleUi)
            }

            is ArticleWrapperStore.SideEffect.OpenUrl -> {
                openUrlInCustomTab(sideEffect.url)
            }

            is ArticleWrapperStore.SideEffect.OpenArticle -> {
                openArticle(sideEffect.articleUi)
            }

            else -> Unit
        }
    }

    private fun onRetryConfirmed() {
        dispatch(ArticleEvent.RetryClicked)
    }

    private fun openHome() {
        articleNavigation.openMain(this)
    }

    private fun shouldRedirectToComments(extras: Bundle?) =
        extras != null && extras.getBoolean(REDIRECT_TO_COMMENTS, false)

    /**
     * Creates the dialog lazily on the first show; a hide before any show returns early without
     * creating one.
     */
    private fun toggleProgressDialog(isLoading: Boolean) {
        if (progressDialog == null && !isLoading) return
        if (progressDialog == null) {
            progressDialog = ArticleErrorDialogs.createProgressDialog(this)
        }
        if (isLoading) {
            progressDialog?.show()
        } else {
            progressDialog?.dismiss()
        }
    }

    /**
     * Extra keys are private, so intents for this screen come from these builders.
     */
    companion object IntentFactory {
        private const val ARTICLE_UI = "articleUi"
        private const val ARTICLE_ID = "articleId"
        private const val IS_OPENED_FROM_PUSH = "is_opened_from_push"
        private const val REDIRECT_TO_COMMENTS = "redirectToComments"
        private const val ARTICLE_NEWS_DIGEST_INDEX = "article_news_digest_index"
        private const val TOPIC_KEY = "topic_key"
        private const val ARTICLE_DETAIL_SCROLL_POSITION = "scrollPositionFromArticleDetail"

        fun buildIntent(context: Context, articleUi: ArticleUi): Intent =
            Intent(context, ArticleWrapperActivity::class.java)
                .putExtra(ARTICLE_UI, articleUi)

        /**
         * Carries only the id, so onCreate's ArticleUi path is skipped and the article arrives
         * through render.
         */
        fun buildIntent(context: Context, articleId: String): Intent =
            Intent(context, ArticleWrapperActivity::class.java)
                .putExtra(ARTICLE_ID, articleId)

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it, and setFlags replaces any
         * earlier flags. The push extra makes back and exit open home.
         */
        fun buildPushIntent(context: Context, articleId: String): Intent =
            buildIntent(context, articleId)
                .putExtra(IS_OPENED_FROM_PUSH, true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        /** The article opened by a push link in place of the link's screen: back from it opens home. */
        fun newReplacingIntent(context: Context, articleId: String): Intent = buildPushIntent(context, articleId)

        /**
         * With the redirect flag, onCreate opens comments once laid out and back finishes
         * directly.
         */
        fun buildCommentsIntent(context: Context, articleUi: ArticleUi): Intent =
            buildIntent(context, articleUi)
                .putExtra(REDIRECT_TO_COMMENTS, true)
    }
}
