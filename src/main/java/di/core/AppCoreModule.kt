/*
 * Dagger module that supplies app-wide objects and binds interfaces to their implementations, with
 * Dagger building each one when a dependency first asks for it. The methods marked @Singleton give
 * one instance per component, and the unmarked ones build again on every injection. One
 * LogAnalyticsRepository stands behind every analytics interface bound here, so all events from
 * the main screen, shortcuts, topics, articles and sign-in reach the same object. The Airship
 * repository feeds the notifications repository. Navigation objects come from NavigationModule.
 * The deep link handler is composed from intent navigation, main-screen analytics and the domain
 * matcher.
 */
package di.core

import ads.sdk.AdSdkController
import ads.sdk.AdSdkControllerImpl
import analytics.AnalyticsRepository
import analytics.ArticleAnalyticsRepository
import analytics.AuthAnalyticsRepository
import analytics.LogAnalyticsRepository
import analytics.MainScreenAnalyticsRepository
import analytics.ShortcutsAnalyticsRepository
import analytics.TopicAnalyticsRepository
import android.content.Context
import app.deeplink.DeepLinkHandler
import app.ui3.DeepLinkRouter
import app.util.AppPreferences
import com.jaltevio.notifications.AirshipFlavorConfig
import com.jaltevio.notifications.AirshipRepositoryFactory
import com.jaltevio.notifications.AppAirshipFlavorConfig
import com.jaltevio.notifications.NotificationSettingsFactory
import dagger.Module
import dagger.Provides
import flavor.AppFlavorConfig
import flavor.FlavorConfig
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import navigation.AccountNavigation
import navigation.ArticleNavigation
import navigation.ArticleRedirectNavigation
import navigation.IntentNavigation
import navigation.TopicArticleNavigation
import navigation2.NavigationModule
import placeholder.PlaceholderDrawableProvider
import ui.placeholder.PlaceholderFactory
import network.AppDomainMatcher
import network.ContextNetworkStatus
import network.NetworkStatus
import notificationsapi.AirshipRepository
import notificationsapi.NotificationsRepository
import repository.TopicRepository
import scheduling.SchedulerProvider

/**
 * App-wide objects of the start and main screen.
 */
@Module
object AppCoreModule {

    /**
     * One scheduler provider for the whole component, shared by the Airship repository below and
     * by anything else that injects SchedulerProvider.
     */
    @Provides
    @Singleton
    fun provideSchedulerProvider(): SchedulerProvider = SchedulerProvider.DefaultSchedulerProvider()

    /**
     * Unscoped, but Dispatchers.IO is a single shared object, so every injection gets the same
     * dispatcher anyway.
     */
    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * Scoped so that every reader of AppPreferences goes through one instance built on the
     * injected Context.
     */
    @Provides
    @Singleton
    fun provideAppPreferences(context: Context): AppPreferences = AppPreferences(context)

    /**
     * The flavour configuration is shared by the domain matcher here and by the feed's topic
     * repository and sync processors.
     */
    @Provides
    @Singleton
    fun provideFlavorConfig(): FlavorConfig = AppFlavorConfig()

    /**
     * Not scoped: each injection wraps the Context in a new ContextNetworkStatus.
     */
    @Provides
    fun provideNetworkStatus(context: Context): NetworkStatus = ContextNetworkStatus(context)

    /**
     * The single analytics object; the binding methods after it return this same instance under
     * narrower interface types, so none of them creates another.
     */
    @Provides
    @Singleton
    fun provideAnalytics(): LogAnalyticsRepository = LogAnalyticsRepository()

    /**
     * Binding methods like this one add no scope of their own; the result is still one object,
     * because the argument is the singleton above.
     */
    @Provides
    fun provideAnalyticsRepository(analytics: LogAnalyticsRepository): AnalyticsRepository = analytics

    @Provides
    fun provideMainScreenAnalytics(analytics: LogAnalyticsRepository): MainScreenAnalyticsRepository = analytics

    @Provides
    fun provideShortcutsAnalytics(analytics: LogAnalyticsRepository): ShortcutsAnalyticsRepository = analytics

    @Provides
    fun provideTopicAnalytics(analytics: LogAnalyticsRepository): TopicAnalyticsRepository = analytics

    @Provides
    fun provideArticleAnalytics(analytics: LogAnalyticsRepository): ArticleAnalyticsRepository = analytics

    @Provides
    fun provideAuthAnalytics(analytics: LogAnalyticsRepository): AuthAnalyticsRepository = analytics

    /**
     * One ad SDK controller per component.
     */
    @Provides
    @Singleton
    fun provideAdSdkController(): AdSdkController = AdSdkControllerImpl()

    /**
     * Built anew for each injection; only the Airship repository below uses it here, and that
     * repository is built once.
     */
    @Provides
    fun provideAirshipFlavorConfig(): AirshipFlavorConfig = AppAirshipFlavorConfig()

    /**
     * The factory runs only once, because of the scope, and receives the shared scheduler provider
     * and the Airship flavour configuration.
     */
    @Provides
    @Singleton
    fun provideAirshipRepository(
        schedulerProvider: SchedulerProvider,
        airshipFlavorConfig: AirshipFlavorConfig
    ): AirshipRepository = AirshipRepositoryFactory().createAirshipRepository(schedulerProvider, airshipFlavorConfig)

    /**
     * Needs the Airship repository, so Dagger builds that first; TopicRepository comes from
     * FeedModule's singleton, so notification settings and the feed read the same topics.
     */
    @Provides
    @Singleton
    fun provideNotificationsRepository(
        context: Context,
        airshipRepository: AirshipRepository,
        topicRepository: TopicRepository
    ): NotificationsRepository =
        NotificationSettingsFactory().createNotificationSettings(context, airshipRepository, topicRepository)

    /**
     * No declared return type, so Dagger binds the inferred type AppDomainMatcher itself. Each
     * injection gets a new matcher over the shared flavour configuration.
     */
    @Provides
    fun provideAppDomainMatcher(flavorConfig: FlavorConfig, context: Context) = AppDomainMatcher(flavorConfig, context)

    /**
     * Each injection calls NavigationModule again; whatever sharing there is comes from
     * NavigationModule, not from a scope here.
     */
    @Provides
    fun provideIntentNavigation(): IntentNavigation = NavigationModule.createIntentNavigation()

    @Provides
    fun provideAccountNavigation(): AccountNavigation = NavigationModule.getAccountNavigation()

    @Provides
    fun provideArticleNavigation(): ArticleNavigation = NavigationModule.getMainNavigation()

    @Provides
    fun provideTopicArticleNavigation(): TopicArticleNavigation = NavigationModule.getTopicArticleNavigation()

    /**
     * A placeholder provider is built once, with the size estimation from the same factory passed
     * in at creation.
     */
    @Provides
    @Singleton
    fun providePlaceholderProvider(): PlaceholderDrawableProvider =
        PlaceholderFactory.createPlaceholderProvider(PlaceholderFactory.createSizeEstimation())

    @Provides
    fun provideArticleRedirectNavigation(): ArticleRedirectNavigation = NavigationModule.getArticleRedirectNavigation()

    /**
     * Routes deep links with the shared LogAnalyticsRepository, received through its
     * MainScreenAnalyticsRepository binding, and a new AppDomainMatcher.
     */
    @Provides
    fun provideDeepLinkHandler(
        navigation: IntentNavigation,
        analytics: MainScreenAnalyticsRepository,
        domainMatcher: AppDomainMatcher
    ): DeepLinkHandler = DeepLinkRouter(navigation, analytics, domainMatcher)
}
