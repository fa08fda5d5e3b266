/*
 * Lists the objects that article list rows read from the app graph. Several types can be reached
 * through more than one member: ArticleConfig through config, settings() and articleConfig();
 * WebClientSettings through presenter, mediaSettings() and webSettings(). Each member is a
 * separate component method, so whether they give one instance depends on how that type is bound.
 */
package entrypoint

import android.text.method.MovementMethod
import analytics.ArticleAnalyticsRepository
import app.article.ArticleConfig
import app.text.HtmlFormatter
import app.webclient.WebClientSettings
import article.ArticleContainerApi
import images.ImageRatioResolver
import placeholder.PlaceholderDrawableProvider
import repository.ArticleRepository
import repository.AuthorRepository
import scheduling.SchedulerProvider

/** What the article list rows take from the app graph (registry.ComponentRegistry finds it). */
interface ArticleEntryPoint {
    val presenter: WebClientSettings
    val imageRatioResolver: ImageRatioResolver
    val commentsRepository: ArticleContainerApi
    val schedulerProvider: SchedulerProvider
    val config: ArticleConfig
    val tracker: ArticleAnalyticsRepository
    val articleRepository: ArticleRepository

    fun imageRatioResolver(): ImageRatioResolver
    fun settings(): ArticleConfig
    fun schedulerProvider(): SchedulerProvider
    fun authorRepository(): AuthorRepository
    fun mediaSettings(): WebClientSettings
    fun linkHandler(): HtmlFormatter
    /**
     * No qualifier tells these two apart, so Dagger serves both from the one MovementMethod
     * binding; the same holds for the two HtmlFormatter methods.
     */
    fun movementMethod(): MovementMethod
    fun linkMovementMethod(): MovementMethod
    fun getOverflowFormatter(): HtmlFormatter
    fun webSettings(): WebClientSettings
    fun placeholderDrawableProvider(): PlaceholderDrawableProvider
    fun articleConfig(): ArticleConfig
}
