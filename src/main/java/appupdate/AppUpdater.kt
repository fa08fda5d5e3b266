package appupdate

import android.app.Activity
import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import logging.Logger

/**
 * Contract for in-app updates. Progress and outcome are reported through AppUpdateListener rather
 * than return values.
 */
interface AppUpdater {


    /** Listens to  AppUpdateManager**/
    interface AppUpdateListener {
        fun onUpdateCancelled()
        fun onUpdateFailed()
        fun onUpdateReady()
        fun onProgressUpdate(bytesLoaded:Long, totalBytesToDownload:Long)

    }

    fun completeUpdate2()

    /**
     * Checks if an update can take place by comparing versions against the
     * Google Play server.
     */
    fun checkForUpdate()

    /**
     * Sets a listener to the app update manager.
     *
     * @param listener [AppUpdateListener]
     */
    fun setListener(listener: AppUpdateListener?)

    /**
     * Should call onActivityResult
     *
     * @param resultCode the result code
     */
    fun onActivityResult(requestCode: Int, resultCode:Int)

    /**
     * Should properly destroy listeners
     */
    fun destroy()


    /**
     * FLEXIBLE OR IMMEDIATE?
     * You are allowed to request an update flow to be started immediately (UpdateType.IMMEDIATE) or flexible (UpdateType.FLEXIBLE), considering the following:
     *
     * - (updateAvailability == DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS || inAppUpdateMetadata.clientVersionStalenessDays() > 7 || inAppUpdateMetadata.updatePriority() >= 5) -> IMMEDIATE
     * - else -> Flexible
     */
    class PlayAppUpdater/**
                         * Initialise [AppUpdateManager] via [AppUpdateManagerFactory].
                         * @param activity [Activity]
                         */
        (private val activity: Activity) : AppUpdater {
        // Nullable so destroy can drop the reference; every callback goes through a safe call and
        // is silently skipped when unset.
        private var listener: AppUpdateListener? = null
        // Built on first use, from the application context so the manager does not hold the
        // activity.
        private val appUpdateManager: AppUpdateManager by lazy {
                // Creates instance of the manager.
                AppUpdateManagerFactory.create(activity.applicationContext)
        }
        // Kept in a field so destroy can unregister the same instance that handleUpdateInfo
        // registered.
        private val installStateListener: InstallStateUpdatedListener =
                // Create a listener to track request state updates.
                InstallStateUpdatedListener {
                    handleInstallState(it)
                }

        /**
         * Handles update availability info.
         * @param appUpdateInfo [AppUpdateInfo]
         */
        private fun handleUpdateInfo(appUpdateInfo: AppUpdateInfo){
            val logger = Logger.tree
            logger.info("AppUpdateInfo: $appUpdateInfo")
            val updateAvailability = appUpdateInfo.updateAvailability()
            val stalenessDays = appUpdateInfo.clientVersionStalenessDays()
            val updatePriority = appUpdateInfo.updatePriority()

            // Checked before the availability early return, so an already downloaded update still
            // reports ready even when no newer update is available.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                // After the update is downloaded, notify the user that the update is finished.
                listener?.onUpdateReady()
            }
            if (updateAvailability == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
                logger.debug("AppUpdate not available.")
                return
            }

            val updateTypeImmediate =
                    // An immediate update is in progress.
                    updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS

            // The update priority has reached a certain threshold.
            val hasPriority = updatePriority >= 5
            // A null staleness means Play has no data and counts as not stale. 8 days is stale, 7
            // is not.
            val isStale = stalenessDays?.let { stalenessDays > 7 } ?: false
            // Priority 5 with 0 days gives IMMEDIATE, as does an immediate flow already in
            // progress. Priority 4 with 3 days gives FLEXIBLE.
            val updateType = if (updateTypeImmediate || hasPriority || isStale) {
                AppUpdateType.IMMEDIATE
            } else {
                AppUpdateType.FLEXIBLE
            }
            // Distinct codes let onActivityResult tell which flow returned.
            val requestCode = if (updateType == AppUpdateType.IMMEDIATE){
                MY_REQUEST_CODE_IMMEDIATE
            }else {
                MY_REQUEST_CODE_FLEXIBLE
            }

            // There is no fallback to the other type; if the chosen one is not allowed, no flow
            // starts.
            if (!appUpdateInfo.isUpdateTypeAllowed(updateType)) {
                logger.warn("Update type not allowed: $updateType.")
                return
            }

            // Registered before the flow starts so flexible download progress reaches the
            // listener.
            appUpdateManager.registerListener(installStateListener)
            try {
                // Starts a flow to install the update.
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        updateType,
                        activity,
                        requestCode
                )
            } catch (e: IntentSender.SendIntentException) {
                // A failed launch is only logged; the listener is not told.
                Logger.tree.error("in App Updates: $e")
            }
        }

        // Only DOWNLOADING and DOWNLOADED reach the listener; other statuses are just logged.
        private fun handleInstallState(installState: InstallState){
            val logger = Logger.tree
            logger.debug("Install state: $installState.")
            if (installState.installStatus() ==
                    InstallStatus.DOWNLOADING) {
                val bytesDownloaded =
                        installState.bytesDownloaded()
                val totalBytesToDownload = installState.totalBytesToDownload()
                logger.debug("Downloaded $bytesDownloaded out of $totalBytesToDownload.")
                listener?.onProgressUpdate(bytesDownloaded, totalBytesToDownload)
            }
            if (installState.installStatus() ==
                    InstallStatus.DOWNLOADED) {
                listener?.onUpdateReady()
            }
        }

        // True only for non-OK results of this class's own request codes, so other activity
        // results and successes pass through untouched.
        private fun isUpdateResult(requestCode: Int, resultCode: Int): Boolean {
            return (requestCode == MY_REQUEST_CODE_IMMEDIATE || requestCode == MY_REQUEST_CODE_FLEXIBLE)
                    && resultCode != Activity.RESULT_OK
        }

        override fun checkForUpdate() {
            val logger = Logger.tree
            logger.debug("#checkInAppUpdate")
            appUpdateManager.appUpdateInfo
                    .addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
                        handleUpdateInfo(appUpdateInfo)
                    }
                    .addOnFailureListener { e: Exception -> logger.exception(e)}
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int) {
            if (isUpdateResult(requestCode, resultCode)) {
                // Cancelling an immediate update reports cancelled, while cancelling a flexible
                // one reports failed.
                if (resultCode == Activity.RESULT_CANCELED) {
                    Logger.tree.warn("The User has denied or cancelled the update.")
                    when (requestCode) {
                        MY_REQUEST_CODE_IMMEDIATE -> listener?.onUpdateCancelled()
                        MY_REQUEST_CODE_FLEXIBLE -> listener?.onUpdateFailed()
                    }
                }
                // Only logged; no listener callback for this result.
                if (resultCode == RESULT_IN_APP_UPDATE_FAILED) {
                    Logger.tree.warn("Some other error prevented either the user from providing consent or the update to proceed.")
                }
            }
        }

        // Stops install-state callbacks and releases the listener. Call it when the owning
        // activity goes away.
        override fun destroy() {
            listener = null
            appUpdateManager.unregisterListener(installStateListener)
        }

        // Installs a downloaded flexible update, which restarts the app, so call it only after
        // onUpdateReady.
        override fun completeUpdate2() {
            appUpdateManager.completeUpdate()
        }

        override fun setListener(listener: AppUpdateListener?) {
            this.listener = listener
        }

        companion object {
            /**
             * To be used to receive result from flexible updates.
             */
            private const val MY_REQUEST_CODE_FLEXIBLE = 501

            /**
             * To be used to receive result from immediate updates.
             */
            private const val MY_REQUEST_CODE_IMMEDIATE = 502
        }
    }
}
