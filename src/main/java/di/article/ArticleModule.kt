/*
 * Wires the article screens for the app component that extends ArticleGraph. ContentTypeHelper,
 * built over the database helper, feeds the gallery helpers, ArticleContentDataStore and the sync,
 * load and remote-processing classes, which ArticleRepositoryImpl combines for the detail and
 * wrapper executors. The content helper, content cache, data store, Instagram endpoints and author
 * helper are singletons and shared. Most other bindings, including the processor and the
 * repository, are new on each injection. Optional navigation bindings let the graph build when the
 * gallery, video or topic screens are not bound.
 */
package di.article

import ads.sdk.AdLoader
import analytics.ArticleAnalyticsRepository
import analytics.BookmarksAnalyticsRepository
import android.content.Context
import android.text.method.MovementMethod
import app.ads2.AdManagerBannerLoader
import app.article.ArticleConfig
import app.article.ArticleRepositoryImpl
import app.article2.ArticleLoader
import app.article2.ArticleRequestManager
import app.article2.ArticleSyncManager
import app.article2.InstagramEmbedLoader
import app.article2.RemoteContentProcessor
import app.auth2.AuthRepository
import app.authorbio.AuthorBioPresenter
import app.authorbio.AuthorBioRequest
import app.config.FeatureConfig
import app.contracts.Scorable
import app.di2.FeatureDiscoveryManager
import app.text.HtmlFormatter
import app.text2.TextHolder
import app.util.AppPreferences
import app.webclient.ArticleLinkMovementMethod
import app.webclient.WebClientSettings
import article.detail.ArticleDetailExecutor
import author.AuthorRepository as StoredAuthorRepository
import authors.AuthorHelper
import bookmarks.BookmarkRepository
import cache.ArticleContentCache
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.article.ui.wrapper.ArticleWrapperDeepLinkDelegate
import com.jaltevio.article.ui.wrapper.ArticleWrapperDelegate
import com.jaltevio.article.ui.wrapper.ArticleWrapperExecutor
import com.jaltevio.essexlive.BuildConfig
import com.jaltevio.essexlive.R
import com.jaltevio.news.remote.RemoteService
import com.jaltevio.social.data.InstagramRemoteService
import com.squareup.moshi.Moshi
import content.ContentTypeHelper
import content.GalleryImageContentTypeHelper
import content.PhotoGalleryContentTypeHelper
import dagger.BindsOptionalOf
import dagger.Module
import dagger.Provides
import database.ArticleHelper
import database.MirrorDatabaseHelper
import database.TopicArticlesDataStore
import datastore.ArticleContentDataStore
import flavor.FlavorConfig
import images.ImageRatioResolver
import javax.inject.Singleton
import jobs.ContentJobManager
import kotlinx.coroutines.Dispatchers
import mapper.VerticalImageMapper
import mapping.ArticleDtoMapper
import navigation.ArticleNavigation
import navigation.GalleryNavigation
import navigation.VideoNavigation
import network.NetworkStatus
import okhttp3.OkHttpClient
import platform.CrashlyticsLogger
import repository.ArticleRepository
import repository.AuthorRepository
import repository.TopicRepository
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import scheduling.SchedulerProvider
import storage.ConfigurationStorage
import taboola.TaboolaController
import teads.TeadsController
import tweet.LinkTweetParser
import tweet.TweetParser

/** The article screens' objects: content storage and processing, the two screens' executors, their rows' helpers. */
@Module(includes = [ArticleModule.Optionals::class])
object ArticleModule {

    /** Screens that other jobs add (photo gallery, video players, topics); the article screen works without them. */
    @Module
    interface Optionals {
        /**
         * BindsOptionalOf makes Optional<GalleryNavigation> injectable: it is present when some
         * module binds GalleryNavigation and empty otherwise, so consumers such as
         * ArticleGraph.galleryNavigation must check it.
         */
        @BindsOptionalOf fun galleryNavigation(): GalleryNavigation
        @BindsOptionalOf fun videoNavigation(): VideoNavigation
        /**
         * ArticleGraph exposes this as articleNavigation(), which returns an empty Optional when
         * no module binds ArticleNavigation.
         */
        @BindsOptionalOf fun articleNavigation(): ArticleNavigation
    }

    /**
     * Singleton, so the helpers, stores, loaders and processor built in this module all share one
     * ContentTypeHelper over the same database helper.
     */
    @Provides @Singleton
    fun contentTypeHelper(dbHelper: MirrorDatabaseHelper) = ContentTypeHelper(dbHelper)

    /**
     * Unscoped, so each injection gets a new gallery helper, though every one wraps the singleton
     * ContentTypeHelper.
     */
    @Provides
    fun photoGalleryContentTypeHelper(helper: ContentTypeHelper) = PhotoGalleryContentTypeHelper(helper)

    @Provides
    fun galleryImageContentTypeHelper(dbHelper: MirrorDatabaseHelper, helper: ContentTypeHelper) =
        GalleryImageContentTypeHelper(dbHelper, helper)

    /**
     * One cache per component, built with the graph's Moshi and shared by the sync manager and the
     * content processor.
     */
    @Provides @Singleton
    fun articleContentCache(moshi: Moshi) = ArticleContentCache(moshi)

    /**
     * Must stay singleton. The store keeps contents and invalidation counts in memory, and both
     * the processor and the repository receive it, so separate instances would miss each other's
     * invalidations.
     */
    @Provides @Singleton
    fun articleContentDataStore(helper: ContentTypeHelper) = ArticleContentDataStore(helper)

    @Provides
    fun verticalImageMapper() = VerticalImageMapper()

    @Provides
    fun crashlyticsLogger() = CrashlyticsLogger()

    /**
     * The base URL is BuildConfig.BASE_URL, or the base_url string resource when that is empty.
     * All trailing slashes are trimmed and exactly one is added back, because Retrofit requires a
     * base URL ending in a slash. So a value ending in two slashes keeps one, and a value ending
     * in none gains one.
     */
    @Provides @Singleton
    fun instagramEndpoints(context: Context, client: OkHttpClient, moshi: Moshi): InstagramRemoteService.Endpoints = Retrofit.Builder()
        .client(client)
        .baseUrl(BuildConfig.BASE_URL.ifEmpty { context.getString(R.string.base_url) }.trimEnd('/') + "/")
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
        .create(InstagramRemoteService.Endpoints::class.java)

    /**
     * A new loader on each injection, with every loader sharing the singleton endpoints and
     * content helper.
     */
    @Provides
    fun instagramEmbedLoader(
        endpoints: InstagramRemoteService.Endpoints, dbHelper: MirrorDatabaseHelper, helper: ContentTypeHelper, flavor: FlavorConfig,
    ) = InstagramEmbedLoader(endpoints, dbHelper, helper, flavor)

    /**
     * Receives the same singleton ContentTypeHelper and ArticleContentCache as the remote content
     * processor.
     */
    @Provides
    fun articleSyncManager(
        articleHelper: ArticleHelper, helper: ContentTypeHelper, gallery: PhotoGalleryContentTypeHelper,
        images: GalleryImageContentTypeHelper, mapper: ArticleDtoMapper, jobs: ContentJobManager,
        cache: ArticleContentCache, flavor: FlavorConfig,
    ) = ArticleSyncManager(articleHelper, helper, gallery, images, mapper, jobs, cache, flavor)

    /**
     * remoteService comes from the app graph rather than this module, and each loader gets the
     * sync manager built above, new for that loader.
     */
    @Provides
    fun articleLoader(
        remoteService: RemoteService.Endpoints, articleHelper: ArticleHelper, dbHelper: MirrorDatabaseHelper, sync: ArticleSyncManager,
    ) = ArticleLoader(remoteService, articleHelper, dbHelper, sync)

    /** Unscoped: a processor keeps the article it works on in fields, so each run needs its own. */
    @Provides
    fun remoteContentProcessor(
        dbHelper: MirrorDatabaseHelper, articleHelper: ArticleHelper, instagram: InstagramEmbedLoader,
        gallery: PhotoGalleryContentTypeHelper, images: GalleryImageContentTypeHelper, helper: ContentTypeHelper,
        mapper: ArticleDtoMapper, cache: ArticleContentCache, contents: ArticleContentDataStore,
        topicArticles: TopicArticlesDataStore, crashlyticsLogger: CrashlyticsLogger,
    ) = RemoteContentProcessor(
        dbHelper, articleHelper, instagram, gallery, images, helper, mapper, cache, contents, topicArticles, crashlyticsLogger,
    )

    /** Unscoped, as the content processor it holds. */
    @Provides
    fun articleRepository(
        requests: ArticleRequestManager, topicArticles: TopicArticlesDataStore, contents: ArticleContentDataStore,
        articleHelper: ArticleHelper, helper: ContentTypeHelper, gallery: PhotoGalleryContentTypeHelper,
        instagram: InstagramEmbedLoader, jobs: ContentJobManager, processor: RemoteContentProcessor, schedulers: SchedulerProvider,
    ): ArticleRepository = ArticleRepositoryImpl(
        requests, topicArticles, contents, articleHelper, helper, gallery, instagram, jobs, processor, schedulers,
    )

    /** The adverts' settings: MPU adverts are on. */
    @Provides
    fun adsConfig(): Scorable = object : Scorable {
        // These are constant answers: nothing in this object reads configuration, so every call
        // returns score 1, has-score true and active true.
        override fun score(): Int = 1
        override fun hasScore(): Boolean = true
        override fun isActive(): Boolean = true
    }

    /**
     * A new banner loader on each injection, so the detail and wrapper executors each get their
     * own.
     */
    @Provides
    fun adLoader(context: Context, adsConfig: Scorable, networkStatus: NetworkStatus): AdLoader =
        AdManagerBannerLoader(context, adsConfig, networkStatus)

    @Provides
    fun taboolaController() = TaboolaController()

    /**
     * Unscoped, so each call to ArticleGraph.teadsController() returns a new controller.
     */
    @Provides
    fun teadsController() = TeadsController()

    /**
     * Binds the TweetParser interface to the link-based implementation that
     * ArticleGraph.tweetParser() returns.
     */
    @Provides
    fun tweetParser(): TweetParser = LinkTweetParser()

    @Provides
    fun imageRatioResolver(context: Context) = ImageRatioResolver(context)

    @Provides
    fun articleConfig(context: Context) = ArticleConfig(context)

    @Provides
    fun webClientSettings(preferences: AppPreferences) = WebClientSettings(preferences)

    /**
     * Returns the value named HtmlFormatter itself rather than constructing one, so every
     * injection gets the same instance.
     */
    @Provides
    fun htmlFormatter(): HtmlFormatter = HtmlFormatter

    /**
     * Binds the MovementMethod for article text to a link handler built from the flavour config.
     */
    @Provides
    fun movementMethod(flavor: FlavorConfig): MovementMethod = ArticleLinkMovementMethod(flavor)

    @Provides
    fun featureDiscoveryManager(context: Context) = FeatureDiscoveryManager(context)

    /**
     * Singleton, so the author repository and the bio request below share one helper over the
     * database.
     */
    @Provides @Singleton
    fun authorHelper(dbHelper: MirrorDatabaseHelper) = AuthorHelper(dbHelper)

    /**
     * Builds the author stack by hand. AuthorBioRequest gets the remote endpoints and
     * authorHelper, AuthorBioPresenter wraps it with schedulers, storage and flavour, and the
     * stored repository combines the presenter with the same authorHelper. The result is bound as
     * AuthorRepository through the import alias.
     */
    @Provides
    fun authorRepository(
        remoteService: RemoteService.Endpoints, authorHelper: AuthorHelper, schedulers: SchedulerProvider,
        storage: ConfigurationStorage, flavor: FlavorConfig,
    ): AuthorRepository = StoredAuthorRepository(
        AuthorBioPresenter(AuthorBioRequest(remoteService, authorHelper), schedulers, storage, flavor), authorHelper,
    )

    /**
     * The executor gets Dispatchers.Main and Dispatchers.IO directly rather than from the graph.
     * Its ArticleRepository is a fresh unscoped instance with its own content processor.
     */
    @Provides
    fun articleDetailExecutor(
        articles: ArticleRepository, images: VerticalImageMapper, topics: TopicRepository, adverts: AdLoader,
        taboola: TaboolaController, analytics: ArticleAnalyticsRepository, flavor: FlavorConfig, ratio: ImageRatioResolver,
    ) = ArticleDetailExecutor(articles, images, topics, adverts, taboola, analytics, flavor, ratio, Dispatchers.Main, Dispatchers.IO)

    /**
     * Builds the wrapper executor with two delegates, each given the same Main and IO dispatchers.
     * The wrapper delegate takes the network, bookmark, auth and topic dependencies, and the
     * deep-link delegate takes the article repository. The delegate's bookmark analytics is
     * created here with its own DefaultStoreFactory, so it is a separate instance from the
     * bookmarksAnalytics binding.
     */
    @Provides
    fun articleWrapperExecutor(
        networkStatus: NetworkStatus, bookmarks: BookmarkRepository, auth: AuthRepository, topics: TopicRepository,
        flavor: FlavorConfig, analytics: ArticleAnalyticsRepository, articles: ArticleRepository, topicLocker: TextHolder,
        adverts: AdLoader, featureConfig: FeatureConfig,
    ) = ArticleWrapperExecutor(
        Dispatchers.Main, Dispatchers.IO,
        ArticleWrapperDelegate(
            Dispatchers.Main, Dispatchers.IO, networkStatus, bookmarks, auth, topics, flavor, analytics,
            BookmarksAnalyticsRepository(DefaultStoreFactory()),
        ),
        ArticleWrapperDeepLinkDelegate(Dispatchers.Main, Dispatchers.IO, networkStatus, articles, analytics, flavor),
        articles, topics, topicLocker, adverts, flavor, featureConfig,
    )

    /**
     * Each injection builds a new analytics repository with a new DefaultStoreFactory.
     */
    @Provides
    fun bookmarksAnalytics() = BookmarksAnalyticsRepository(DefaultStoreFactory())
}
