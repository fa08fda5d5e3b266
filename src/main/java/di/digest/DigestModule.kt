/*
 * Builds the digest chain in three steps: a processor over the database helpers, then a source
 * that fetches from the digest address with the API key and hands the results to that processor,
 * then an executor that combines the source with the bookmark, topic and article repositories. No
 * method here is scoped, so each executor injection builds a new source and a new processor. The
 * helpers and repositories they use are singletons from other modules.
 */
package di.digest

import android.content.Context
import app.article2.ArticleSyncManager
import app.article2.RemoteContentProcessor
import app.config.FeatureConfig
import bookmarks.BookmarkRepository
import com.jaltevio.essexlive.BuildConfig
import com.jaltevio.essexlive.R
import com.jaltevio.news.remote.RemoteService
import dagger.Module
import dagger.Provides
import database.ArticleHelper
import database.MirrorDatabaseHelper
import device.DeviceConfig
import helper.TacoHelper
import kotlinx.coroutines.Dispatchers
import platform.CrashlyticsLogger
import repository.ArticleRepository
import repository.TopicRepository
import secrets.SecretsProvider
import tordedex.WelveRixExecutor
import welverix.WelveRixAccessor
import welverix.WelveRixProcessor
import welverix.WelveRixSource

/** The news digest: fetched from "<base URL>/api/digest" with the digest API key, stored, and shown by its executor. */
@Module
internal object DigestModule {

    /**
     * Gets the same MirrorDatabaseHelper, ArticleHelper and TacoHelper singletons that FeedModule
     * gives the rest of the feed.
     */
    @Provides
    fun provideWelveRixProcessor(
        dbHelper: MirrorDatabaseHelper,
        articleHelper: ArticleHelper,
        tacoHelper: TacoHelper,
        articleSyncManager: ArticleSyncManager,
        remoteContentProcessor: RemoteContentProcessor,
        crashlyticsLogger: CrashlyticsLogger
    ) = WelveRixProcessor(dbHelper, articleHelper, tacoHelper, articleSyncManager, remoteContentProcessor, crashlyticsLogger)

    /**
     * The address takes BuildConfig.BASE_URL, or the base_url string resource when that is empty,
     * strips every trailing slash and appends "/api/digest". For example, a base of "host//"
     * becomes "host/api/digest". The key is read once per source built.
     */
    @Provides
    fun provideWelveRixSource(
        context: Context,
        articleHelper: ArticleHelper,
        remoteService: RemoteService.Endpoints,
        processor: WelveRixProcessor
    ): WelveRixSource = WelveRixAccessor(
        articleHelper, remoteService, processor,
        BuildConfig.BASE_URL.ifEmpty { context.getString(R.string.base_url) }.trimEnd('/') + "/api/digest",
        SecretsProvider.getWelveRixApiKey()
    )

    /**
     * Dispatchers.Main and Dispatchers.IO are passed in that order, so which dispatcher serves
     * which role depends on the parameter order of WelveRixExecutor's constructor.
     */
    @Provides
    fun provideWelveRixExecutor(
        deviceConfig: DeviceConfig,
        bookmarkRepository: BookmarkRepository,
        source: WelveRixSource,
        remoteConfig: FeatureConfig,
        topicRepository: TopicRepository,
        articleRepository: ArticleRepository
    ) = WelveRixExecutor(
        deviceConfig, bookmarkRepository, source, remoteConfig, topicRepository, articleRepository, Dispatchers.Main, Dispatchers.IO
    )
}
