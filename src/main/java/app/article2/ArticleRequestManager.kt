/*
 * Builds an article URL from the configured API base and this build's platform and version, then
 * fetches the article through ArticleLoader. getArticle returns the lazy chain, and requestArticle
 * subscribes to it and publishes success or failure as a content or error event on the app event
 * bus.
 */
package app.article2

import android.annotation.SuppressLint
import app.events.AppEvent
import app.events.EventBus
import flavor.FlavorConfig
import article.ArticleLoadResult
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qb.AuthorBioUrlBuilder
import storage.ConfigurationStorage
import scheduling.SchedulerProvider

interface ArticleRequestManager {
    fun requestArticle(articleId: String)
    fun getArticle(articleId: String): Single<ArticleLoadResult>

    class Impl(
        private val articleRequest: ArticleLoader,
        private val schedulerProvider: SchedulerProvider,
        private val configurationStorage: ConfigurationStorage,
        private val flavorConfig: FlavorConfig
    ) : ArticleRequestManager {
        private fun buildArticleUrl(
            articleApiUrl: String,
            articleId: String,
        ): String = AuthorBioUrlBuilder.build(
            articleApiUrl,
            platform = flavorConfig.platform,
            version = flavorConfig.versionCode().toString(),
            articleId
        )

        // The Disposable returned by subscribe is not kept, and this annotation silences the
        // warning about that, so the request cannot be cancelled from here.
        @SuppressLint("CheckResult")
        override fun requestArticle(articleId: String) {
            // subscribeOn moves the whole chain, including the configuration read, onto the IO
            // scheduler, so the callbacks arrive there and the handlers switch to Main.
            getArticle(articleId)
                .subscribeOn(schedulerProvider.ioScheduler())
                .subscribe({ articleLoadResult ->
                    onResponse(articleLoadResult)
                }, { error ->
                    onErrorResponse(articleId, error)
                })
        }

        // Nothing is read until subscription, and the API URL is read again on each subscribe.
        override fun getArticle(articleId: String): Single<ArticleLoadResult> {
            return Single.fromCallable {
                configurationStorage.articleApiUrl()
            }
                .map { articleApiUrl ->
                    buildArticleUrl(articleApiUrl, articleId)
                }
                .flatMap { url ->
                    articleRequest.fetchArticle(url, articleId)
                }
        }

        // The error event carries articleId because no load result exists on failure.
        private fun onErrorResponse(articleId: String, error: Throwable) {
            CoroutineScope(Dispatchers.Main).launch {
                EventBus.emit(AppEvent.ArticleRequestErrorEvent(articleId, error))
            }
        }

        private fun onResponse(articleLoadResult: ArticleLoadResult) {
            CoroutineScope(Dispatchers.Main).launch {
                EventBus.emit(AppEvent.ArticleRequestContentEvent(articleLoadResult))
            }
        }
    }
}
