/*
 * Loads an author's bio in the background and reports the outcome as analytics events. load reads
 * the article API base URL from configuration storage, builds the author-bio URL from it with the
 * flavor's platform and brand code, and passes that URL to AuthorBioRequest, all on the IO
 * scheduler. On success the emitted author id is posted to the main event bus. On failure the
 * error is posted as well, then logged at a level chosen by its type.
 */
package app.authorbio

import analytics.AnalyticsEvent
import android.annotation.SuppressLint
import app.events.MainEventBus
import storage.ConfigurationStorage
import flavor.FlavorConfig
import io.reactivex.Single
import logging.Logger
import retrofit2.HttpException
import scheduling.SchedulerProvider
import qb.AuthorBioUrlBuilder
import java.io.IOException

class AuthorBioPresenter(
    private val authorBioRequest: AuthorBioRequest,
    private val schedulerProvider: SchedulerProvider,
    private val configurationStorage: ConfigurationStorage,
    private val flavorConfig: FlavorConfig
) {

    @SuppressLint("CheckResult")
    fun load(authorId: String) {
        // fromCallable defers reading the configured URL until subscription, so the storage read
        // also runs on the IO scheduler set below.
        Single.fromCallable(configurationStorage::articleApiUrl)
            .map { apiUrl ->
                buildAuthorBioUrl(apiUrl, authorId)
            }
            .flatMap { url ->
                authorBioRequest.fetchAuthorBio(url)
            }
            .subscribeOn(schedulerProvider.ioScheduler())
            .subscribe(
                {
                    // Receives the id that fetchAuthorBio emits after saving the author, which
                    // comes from the response rather than the id passed to load.
                    trackSuccess(it)
                },
                {
                    logFailure(authorId, it)
                }
            )
    }

    private fun buildAuthorBioUrl(apiUrl: String, authorId: String): String =
        AuthorBioUrlBuilder.build(
            articleApiUrl = apiUrl,
            platform = flavorConfig.platform,
            version = flavorConfig.brandCode().toString(),
            authorId = authorId
        )

    private fun logFailure(authorId: String, throwable: Throwable) {
        // The event is posted before logging and carries both the requested id and the throwable.
        MainEventBus.bus.post(
            AnalyticsEvent(authorId, throwable)
        )

        // Network IOExceptions and HTTP errors, the latter with their status code, are logged as
        // warnings; any other throwable is logged as an error.
        when (throwable) {
            is IOException -> Logger.w(throwable, "Failed to get author bio: $authorId")
            is HttpException -> Logger.w(throwable, "Failed to get author bio: $authorId, errorCode=${throwable.code()}")
            else -> Logger.e(throwable, "Failed to get author bio: $authorId")
        }
    }

    private fun trackSuccess(authorId: String) {
        MainEventBus.bus.post(
            AnalyticsEvent(authorId)
        )
    }

}
