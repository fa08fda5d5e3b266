/*
 * Fetches the remote config from a URL built from flavor config IDs, hands the response to
 * ConfigSyncManager.syncAll and reports the outcome on MainEventBus. loadConfig returns the cold
 * chain for callers who subscribe themselves; refresh subscribes on the IO scheduler and posts
 * ConfigUpdatedEvent on success, or logs and posts ConfigErrorEvent on failure.
 */
package app.remoteconfig

import android.annotation.SuppressLint
import com.jaltevio.news.remote.RemoteService
import flavor.FlavorConfig
import appinfo.AppInfo
import io.reactivex.Completable
import config.ConfigErrorEvent
import config.ConfigUpdatedEvent
import qb.AuthorBioUrlBuilder
import timber.log.Timber
import app.events.MainEventBus
import sync.config.ConfigSyncManager
import scheduling.SchedulerProvider

interface RemoteConfigRefresher {

    fun refresh()

    fun loadConfig(): Completable

    class RemoteConfigRefresherImpl(
            flavorConfig: FlavorConfig,
            private val schedulerProvider: SchedulerProvider,
            private val remoteService: RemoteService.Endpoints,
            private val processor: ConfigSyncManager,
            appInfo: AppInfo
    ) : RemoteConfigRefresher {

        /**
         * Runs once at construction, calling configure with the app identifier before buildUrl, so
         * every later load reuses the same URL.
         */
        private val configUrl: String = run {
            val configIdProd = flavorConfig.configIdProd()
            val configId = flavorConfig.configId()

            AuthorBioUrlBuilder.configure(appInfo.appIdentifier())

            AuthorBioUrlBuilder.buildUrl(configIdProd, configId)
        }

        private fun logConfigError(t: Throwable) {
            Timber.w(t, "Failed to get/process config: "+t.message)
            MainEventBus.bus.post(ConfigErrorEvent())
        }

        private fun notifyConfigLoaded() {
            MainEventBus.bus.post(ConfigUpdatedEvent())
        }

        /**
         * retry(2) resubscribes to getConfig up to two more times, so a failing fetch is tried
         * three times in all; sync failures are not retried because retry sits above
         * flatMapCompletable.
         */
        override fun loadConfig(): Completable = remoteService
                .getConfig(configUrl)
                .retry(2)
                .flatMapCompletable { processor.syncAll(it) }

        /**
         * The returned Disposable is not kept, so the subscription runs until it completes or
         * fails; MainEventBus then delivers the posted event on the main thread.
         */
        @SuppressLint("CheckResult")
        override fun refresh() {
            loadConfig()
                    .subscribeOn(schedulerProvider.ioScheduler())
                    .subscribe(
                            { notifyConfigLoaded() },
                            { logConfigError(it) }
                    )
        }

    }

}
