/*
 * Runs the main screen's startup and teardown for MainActivity. initialize calls a fixed sequence
 * of UI steps and background Rx jobs, and every subscription goes into one CompositeDisposable.
 * release disposes that container, detaches the update listener and destroys the tracker. As the
 * AppUpdater listener, the presenter shows a snackbar when an update is ready and closes the task
 * when an update is cancelled. The tracker is chosen once, at construction, and the activity
 * drives it through startTracker and stopTracker.
 */
package com.jaltevio.main.ui.main

import analytics.MainScreenAnalyticsRepository
import analytics.TopicAnalyticsRepository
import mainres.R
import app.auth2.AuthRepository
import app.util.AppPreferences
import appupdate.AppUpdater
import cmp.CmpManager
import flavor.FlavorConfig
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import navigation.AuthNavigation
import network.NetworkStatus
import notificationsapi.NotificationsRepository
import repository.SyncableItem
import repository.TopicRepository
import scheduling.runWithLogging
import scheduling.SchedulerProvider
import timber.log.Timber
import tracking.ActivityTracker
import tracking.AnalyticsTracker
import tracking.NoOpMediaBrowserController

class MainPresenter(
    private var activity: MainActivity,
    private val mainScreenAnalytics: MainScreenAnalyticsRepository,
    private val topicAnalytics: TopicAnalyticsRepository,
    private val inAppUpdates: AppUpdater,
    private val schedulerProvider: SchedulerProvider,
    private val networkChecker: NetworkStatus,
    private val ssoRepository: AuthRepository,
    private val authNavigation: AuthNavigation,
    private val configRepository: SyncableItem,
    private val topicRepository: TopicRepository,
    private val userPrefManager: AppPreferences,
    private val flavorConfig: FlavorConfig,
    private val cmpManager: CmpManager,
    private val notificationsRepository: NotificationsRepository,
) : AppUpdater.AppUpdateListener {
    private val disposables = CompositeDisposable()
    /**
     * Chosen from the activity's podcasts flag at construction: ActivityTracker when it is on,
     * otherwise a no-op controller.
     */
    private val tracker: AnalyticsTracker = createTracker(activity)

    private fun disposeInAppUpdates() {
        // Clears the listener before destroy so the updater keeps no link to this presenter or its
        // activity.
        inAppUpdates.setListener(null)
        inAppUpdates.destroy()
    }

    private fun createTracker(activity: MainActivity): AnalyticsTracker =
        if (activity.isPodcastsEnabled()) ActivityTracker(activity) else NoOpMediaBrowserController()

    private fun requestNotificationPermission() {
        if (userPrefManager.isFirstLaunch)
            // The completion callback is ignored, so the outcome of the request is not acted on
            // here.
            notificationsRepository.requestPermission(activity = activity) {
                // Intentionally empty.
            }
    }

    private fun refreshNetworkState() {
        // The rating prompt opens whatever the connection state, while the rate dialog needs the
        // device to be online.
        activity.openRatingPrompt()
        if (networkChecker.isOnline()) {
            activity.showRateDialog()
        }
    }

    private fun registerInAppUpdates() {
        inAppUpdates.checkForUpdate()
        inAppUpdates.setListener(this)
    }

    private fun validateSso() {
        val disposable =
            ssoRepository.validate()
                .compose(schedulerProvider.completableTransformer())
                .subscribe({ showAuthentication() }, { error -> Timber.w(error) })

        addDisposable(disposable)
    }

    private fun showFirstRunPrompt() {
        val tutorialShown = userPrefManager.isNewUserTutorialShown
        // The tutorial appears at most once, because the flag is set right after it opens.
        if (flavorConfig.isNewUserTutorialEnabled() && !tutorialShown) {
            activity.openTutorial()
            userPrefManager.markNewUserTutorialShown()
        }
    }

    override fun onUpdateCancelled() {
        Timber.d("#onImmediateUpdateCancelled")
        // Cancelling an immediate update ends the whole task.
        activity.finishAndRemoveTask()
    }

    override fun onUpdateReady() {
        Timber.d("#onDownloadCompleted")
        val message = activity.getString(R.string.snackbar_download_completed_message)
        val action = activity.getString(R.string.snackbar_download_completed_btn)
        activity.showSnackbarWithAction(
            message,
            action,
            { inAppUpdates.completeUpdate2() },
        )
    }

    /**
     * requestNotificationPermission runs before completeFirstLaunch, and the flag is cleared only
     * later and asynchronously, so both steps see the same first-launch value.
     */
    fun initialize() {
        startAnalyticsTracking()

        applyFlavorToActivity()
        refreshNetworkState()
        registerInAppUpdates()
        tracker.create()
        validateSso()
        showFirstRunPrompt()
        cmpManager.show()
        requestNotificationPermission()
        completeFirstLaunch()
    }

    /**
     * On the first launch the followed topics, once the app config has stored them, become the push tags;
     * after that the launch no longer counts as the first.
     */
    private fun completeFirstLaunch() {
        if (!userPrefManager.isFirstLaunch) return
        // With andThen, the topics are saved only after refresh completes. If either step fails,
        // markNotFirstLaunch is skipped and the next launch retries the whole chain.
        val disposable = configRepository.refresh()
            .andThen(notificationsRepository.saveInitialTopicsAsync())
            .compose(schedulerProvider.completableTransformer())
            .subscribe({ userPrefManager.markNotFirstLaunch() }, { error -> Timber.w(error) })
        addDisposable(disposable)
    }

    fun release() {
        disposeInAppUpdates()
        tracker.destroy()
        // Cancels pending work; a disposed CompositeDisposable disposes anything added later
        // straight away, so this presenter cannot be started again.
        disposables.dispose()
    }

    fun markFirstLaunchDone() {
        // Passes true to both repositories and leaves the first-launch preference unchanged.
        topicRepository.refreshSelectedTopics(true)
        configRepository.setSelected(true)
    }

    private fun showAuthentication() {
        val fragmentManager = activity.supportFragmentManager
        authNavigation.showSsoNotice(fragmentManager)
    }

    private fun startAnalyticsTracking() {
        // Passes the shared disposables, so this work belongs to the same container that release
        // disposes.
        runWithLogging(disposables, schedulerProvider) { mainScreenAnalytics.track() }
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    private fun isFlavorFeatureEnabled(): Boolean {
        return flavorConfig.isFeatureEnabled()
    }

    private fun applyFlavorToActivity() {
        // Bookmarks are visible only when the flavor's feature flag is on.
        activity.setBookmarksVisible(isFlavorFeatureEnabled())
    }

    fun startTracker() {
        tracker.start()
    }

    fun stopTracker() {
        tracker.stop()
    }

    /**
     * A failed flexible update is only logged, unlike a cancelled one, which closes the task.
     */
    override fun onUpdateFailed() {
        Timber.d("#onFlexibleUpdateCancelled")
    }

    fun getInAppUpdates(): AppUpdater = inAppUpdates

    fun getTracker(): AnalyticsTracker = tracker

    override fun onProgressUpdate(
        bytesDownloaded: Long,
        totalBytes: Long,
    ) {
        // Download progress is logged and changes no UI.
        Timber.d("#onProgressUpdate: %s out of %s.", bytesDownloaded, totalBytes)
    }

    fun refreshTopicAnalytics() {
        topicAnalytics.refresh()
    }
}
