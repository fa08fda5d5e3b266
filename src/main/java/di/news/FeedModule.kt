/*
 * Dagger module for the feed's data layer. One MirrorDatabaseHelper is the root: the Taco,
 * onboarding and article helpers wrap it, and the data stores wrap those helpers. A single
 * OkHttpClient feeds the content endpoints, which topic requests use. One RemoteFeatureConfig is
 * bound under both its read-only and its mutable interface, and a ConfigSyncableItem over the
 * refresher and the stored configuration is handed to the topic repository. The sync processors
 * and executors are unscoped and are built anew for each injection, over these shared objects.
 */
package di.news

import ads.sdk.AdLoader
import analytics.BookmarksAnalyticsRepository
import analytics.TopicAnalyticsRepository
import android.content.Context
import app.article2.ArticleSyncManager
import app.auth2.AuthRepository
import app.comments.CommentsModule
import app.teaser.TopicExecutor
import app.time.TimeFormatter
import article.ArticleContainerApi
import bookmarks.BookmarkRepository
import device.DeviceConfig
import kotlinx.coroutines.Dispatchers
import network.NetworkStatus
import repository.ArticleRepository
import app.config.FeatureConfig
import app.config.RemoteFeatureConfig
import app.config.MutableFeatureConfig
import app.remoteconfig.ConfigSyncableItem
import app.remoteconfig.RemoteConfigRefresher
import appinfo.AppInfo
import com.jaltevio.essexlive.BuildConfig
import com.jaltevio.news.remote.RemoteService
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import database.ArticleHelper
import database.MirrorDatabaseHelper
import database.TopicArticlesDataStore
import database.TopicDataStore
import database.TopicsListDataStore
import flavor.FlavorConfig
import helper.OnboardingHelper
import helper.TacoHelper
import javax.inject.Singleton
import network.HttpClientFactory
import network.NetworkUtils
import okhttp3.OkHttpClient
import repository.SyncableItem
import repository.TopicRepository
import scheduling.SchedulerProvider
import storage.ConfigurationStorage
import sync.config.ConfigSyncManager
import sync.config.OnboardingSyncProcessor
import sync.config.PreferencesSyncProcessor
import sync.config.TopStoriesArticlesCleaner
import sync.config.TopicsSyncProcessor
import topic.TopicRepositoryImpl
import topics.TopicRequest
import topics.TopicRequestManager

/** The feed's data layer: database helpers, stores, the content API, config sync and the topic repository. */
@Module
object FeedModule {

    /**
     * Each helper, store and processor in this module and in the digest and dev-options modules
     * receives this one instance.
     */
    @Provides
    @Singleton
    fun provideDatabaseHelper(context: Context) = MirrorDatabaseHelper(context)

    /**
     * The helper singletons share the database helper; a second instance of any of them would
     * still point at the same MirrorDatabaseHelper.
     */
    @Provides
    @Singleton
    fun provideTacoHelper(dbHelper: MirrorDatabaseHelper) = TacoHelper(dbHelper)

    @Provides
    @Singleton
    fun provideOnboardingHelper(dbHelper: MirrorDatabaseHelper) = OnboardingHelper(dbHelper)

    @Provides
    @Singleton
    fun provideArticleHelper(dbHelper: MirrorDatabaseHelper) = ArticleHelper(dbHelper)

    /**
     * Both topic stores read through the one TacoHelper; the list store also needs
     * OnboardingHelper.
     */
    @Provides
    @Singleton
    fun provideTopicDataStore(tacoHelper: TacoHelper) = TopicDataStore(tacoHelper)

    /**
     * Shared by the topic repository and the onboarding sync processor, so both see the same
     * store.
     */
    @Provides
    @Singleton
    fun provideTopicsListDataStore(tacoHelper: TacoHelper, onboardingHelper: OnboardingHelper) =
        TopicsListDataStore(tacoHelper, onboardingHelper)

    @Provides
    @Singleton
    fun provideTopicArticlesDataStore(articleHelper: ArticleHelper) = TopicArticlesDataStore(articleHelper)

    @Provides
    @Singleton
    fun provideConfigurationStorage(context: Context) = ConfigurationStorage(context)

    /**
     * One configuration object; the two bindings below return it cast to FeatureConfig and
     * MutableFeatureConfig, so a value written through the mutable interface is the one every
     * FeatureConfig reader gets.
     */
    @Provides
    @Singleton
    fun provideRemoteFeatureConfig() = RemoteFeatureConfig()

    @Provides
    fun provideFeatureConfig(config: RemoteFeatureConfig): FeatureConfig = config

    @Provides
    fun provideMutableFeatureConfig(config: RemoteFeatureConfig): MutableFeatureConfig = config

    @Provides
    fun provideAppInfo(context: Context) = AppInfo(context)

    /**
     * The client is given the app's cache directory and headers made from the version code,
     * version name and a user agent built from the package name and the application label. The
     * label is read with getString on labelRes, so it has to be set as a string resource.
     */
    @Provides
    @Singleton
    fun provideHttpClient(context: Context): OkHttpClient =
        HttpClientFactory.createHttpClient(
            context.cacheDir,
            HttpClientFactory.HeadersConfig(
                BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME,
                NetworkUtils.buildUserAgent(context.packageName, context.getString(context.applicationInfo.labelRes))
            )
        )

    /** The app's base URL (as UrlBuilderInitializer reads it); it also resolves addresses built before that ran. */
    @Provides
    @Singleton
    fun provideEndpoints(context: Context, client: OkHttpClient, moshi: Moshi): RemoteService.Endpoints =
        RemoteService.create(
            client, moshi, BuildConfig.BASE_URL.ifEmpty { context.getString(com.jaltevio.essexlive.R.string.base_url) }.trimEnd('/') + "/"
        )

    /**
     * Unscoped: each injection builds a TopicRequest over the shared endpoints and helpers.
     * ArticleSyncManager is supplied from outside this module.
     */
    @Provides
    fun provideTopicRequest(
        remoteService: RemoteService.Endpoints,
        dbHelper: MirrorDatabaseHelper,
        tacoHelper: TacoHelper,
        articleHelper: ArticleHelper,
        articleSyncManager: ArticleSyncManager
    ) = TopicRequest(remoteService, dbHelper, tacoHelper, articleHelper, articleSyncManager)

    /**
     * The repository receives the ConfigSyncableItem from provideConfigRepository as its
     * SyncableItem, and the same RemoteFeatureConfig as FeatureConfig.
     */
    @Provides
    @Singleton
    fun provideTopicRepository(
        topicRequestManager: TopicRequestManager,
        topicDataStore: TopicDataStore,
        topicsListDataStore: TopicsListDataStore,
        tacoHelper: TacoHelper,
        schedulerProvider: SchedulerProvider,
        flavorConfig: FlavorConfig,
        configRepository: SyncableItem,
        remoteConfig: FeatureConfig
    ): TopicRepository = TopicRepositoryImpl(
        topicRequestManager, topicDataStore, topicsListDataStore, tacoHelper, schedulerProvider, flavorConfig,
        configRepository, remoteConfig
    )

    /**
     * One config item, built from the injected refresher and the ConfigurationStorage singleton
     * above.
     */
    @Provides
    @Singleton
    fun provideConfigRepository(refresher: RemoteConfigRefresher, storage: ConfigurationStorage): SyncableItem =
        ConfigSyncableItem(refresher, storage)

    /**
     * The processors are handed over in the order preferences, onboarding, topics;
     * PreferencesSyncProcessor is not built in this module.
     */
    @Provides
    fun provideConfigSyncManager(
        dbHelper: MirrorDatabaseHelper,
        preferencesProcessor: PreferencesSyncProcessor,
        onboardingProcessor: OnboardingSyncProcessor,
        topicsProcessor: TopicsSyncProcessor
    ) = ConfigSyncManager(dbHelper, preferencesProcessor, onboardingProcessor, topicsProcessor)

    @Provides
    fun provideOnboardingSyncProcessor(
        onboardingHelper: OnboardingHelper,
        topicsListDataStore: TopicsListDataStore,
        topicDataStore: TopicDataStore
    ) = OnboardingSyncProcessor(onboardingHelper, topicsListDataStore, topicDataStore)

    /**
     * The comments API is created with Moshi and the comments_url string resource, then wrapped in
     * the repository that is bound as ArticleContainerApi; it is built once.
     */
    @Provides
    @Singleton
    fun provideArticleContainerApi(context: Context, moshi: Moshi): ArticleContainerApi =
        CommentsModule.createCommentsRepository(
            CommentsModule.createCommentsApi(moshi, context.getString(com.jaltevio.essexlive.R.string.comments_url))
        )

    /**
     * Not scoped: each injection makes a new DeviceConfig over the Context.
     */
    @Provides
    fun provideDeviceConfig(context: Context) = DeviceConfig(context)

    @Provides
    fun provideTimeFormatter() = TimeFormatter()

    /** A new executor for each topic's store. */
    @Provides
    fun provideTopicExecutor(
        topicRepository: TopicRepository,
        articleRepository: ArticleRepository,
        commentRepository: ArticleContainerApi,
        authRepository: AuthRepository,
        bookmarkRepository: BookmarkRepository,
        bookmarksAnalytics: BookmarksAnalyticsRepository,
        adLoader: AdLoader,
        networkStatus: NetworkStatus,
        flavorConfig: FlavorConfig,
        deviceConfig: DeviceConfig,
        remoteConfig: FeatureConfig,
        topicAnalytics: TopicAnalyticsRepository
    ) = TopicExecutor(
        topicRepository, articleRepository, commentRepository, authRepository, bookmarkRepository, bookmarksAnalytics,
        adLoader, networkStatus, flavorConfig, deviceConfig, remoteConfig, topicAnalytics, Dispatchers.Main, Dispatchers.IO
    )

    /**
     * Unscoped, built over the shared TacoHelper and flavour configuration;
     * TopStoriesArticlesCleaner is not provided in this module.
     */
    @Provides
    fun provideTopicsSyncProcessor(
        tacoHelper: TacoHelper,
        flavorConfig: FlavorConfig,
        cleaner: TopStoriesArticlesCleaner
    ) = TopicsSyncProcessor(tacoHelper, flavorConfig, cleaner)
}
