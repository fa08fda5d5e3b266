/*
 * Dagger wiring for the main screen. MainDependencies lists what the app's component must expose.
 * MainActivityComponent is created per activity through its Factory, with the activity bound both
 * as itself and as Context. MainActivityModule turns those bindings into an AppUpdater and a
 * MainPresenter. BaseMainActivity creates this component and injects the activity before calling
 * super.onCreate.
 */
package com.jaltevio.main.ui.main

import analytics.MainScreenAnalyticsRepository
import analytics.TopicAnalyticsRepository
import android.content.Context
import app.auth2.AuthRepository
import app.navigation.NavigatorFactory
import app.util.AppPreferences
import appupdate.AppUpdater
import cmp.CmpManager
import analytics.ShortcutsAnalyticsRepository
import app.deeplink.DeepLinkHandler
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import di.core.CmpModule
import flavor.FlavorConfig
import navigation.AuthNavigation
import network.NetworkStatus
import notificationsapi.NotificationsRepository
import repository.SyncableItem
import repository.TopicRepository
import scheduling.SchedulerProvider

/** What the main screen takes from the app's component (which extends this). */
interface MainDependencies {
    fun flavorConfig(): FlavorConfig
    fun schedulerProvider(): SchedulerProvider
    fun networkStatus(): NetworkStatus
    fun appPreferences(): AppPreferences
    fun deepLinkHandler(): DeepLinkHandler
    fun mainScreenAnalytics(): MainScreenAnalyticsRepository
    fun topicAnalytics(): TopicAnalyticsRepository
    fun shortcutsAnalytics(): ShortcutsAnalyticsRepository
    fun authRepository(): AuthRepository
    fun authNavigation(): AuthNavigation
    /**
     * A SyncableItem exposed as the config repository; the presenter receives it as its
     * configRepository argument.
     */
    fun configRepository(): SyncableItem
    fun topicRepository(): TopicRepository
    fun notificationsRepository(): NotificationsRepository
}

/**
 * The main screen's objects; its Context is the activity itself.
 */
@Component(dependencies = [MainDependencies::class], modules = [MainActivityModule::class, CmpModule::class])
interface MainActivityComponent {

    fun inject(activity: MainActivity)

    @Component.Factory
    interface Factory {
        // The same activity is passed for both instances, so any Context request in this graph,
        // such as provideAppUpdater's, resolves to the activity.
        fun create(
            dependencies: MainDependencies,
            @BindsInstance activity: MainActivity,
            @BindsInstance context: Context
        ): MainActivityComponent
    }
}

@Module
object MainActivityModule {

    /**
     * The updater is the navigator that NavigatorFactory builds for the activity context; the
     * binding is unscoped, so each request gets a new one.
     */
    @Provides
    fun provideAppUpdater(context: Context): AppUpdater = NavigatorFactory.createNavigator(context)

    /**
     * Unscoped, so each request builds a new MainPresenter. The arguments are positional and must
     * follow MainPresenter's constructor order. AppUpdater comes from provideAppUpdater above.
     */
    @Provides
    fun provideMainPresenter(
        activity: MainActivity,
        mainScreenAnalytics: MainScreenAnalyticsRepository,
        topicAnalytics: TopicAnalyticsRepository,
        inAppUpdates: AppUpdater,
        schedulerProvider: SchedulerProvider,
        networkStatus: NetworkStatus,
        authRepository: AuthRepository,
        authNavigation: AuthNavigation,
        configRepository: SyncableItem,
        topicRepository: TopicRepository,
        preferences: AppPreferences,
        flavorConfig: FlavorConfig,
        cmpManager: CmpManager,
        notificationsRepository: NotificationsRepository
    ) = MainPresenter(
        activity, mainScreenAnalytics, topicAnalytics, inAppUpdates, schedulerProvider, networkStatus,
        authRepository, authNavigation, configRepository, topicRepository, preferences, flavorConfig,
        cmpManager, notificationsRepository
    )
}
