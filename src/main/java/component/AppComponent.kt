package component

import analytics.MainScreenAnalyticsRepository
import analytics.ShortcutsAnalyticsRepository
import analytics.TopicAnalyticsRepository
import android.content.Context
import androidx.hilt.work.HiltWrapper_WorkerFactoryModule
import app.deeplink.DeepLinkHandler
import app.util.AppPreferences
import com.jaltevio.notifications.UAirshipDeepLinkActivity
import com.solrodor.news.MirrorApp
import com.solrodor.news.initializer.AdIdHelperInitializer
import com.solrodor.news.initializer.DatabaseResetterInitializer
import com.solrodor.news.initializer.FacebookInitializer
import com.solrodor.news.initializer.MigrationsInitializer
import com.solrodor.news.initializer.PodcastInitializer
import com.solrodor.news.initializer.RemoteConfigInitializer
import com.solrodor.news.initializer.ShortcutsInitializer
import com.solrodor.news.initializer.UrbanAirshipInitializer
import com.solrodor.news.initializer.UserIdInitializer
import dagger.BindsInstance
import dagger.Component
import di.account.AccountDependencies
import di.auth.AuthComponent
import di.auth.AuthModule
import di.core.AppCoreModule
import di.news.AppModule
import di.news.JobManagerModule
import di.news.NewsRepositoryModule
import di.news.RemoteRepositoryModule
import flavor.FlavorConfig
import javax.inject.Singleton
import network.NetworkStatus
import notificationsapi.NotificationsRepository
import registry.ComponentRegistry
import repository.SyncableItem
import repository.TopicRepository

/**
 * The application's object graph. Screens with their own component take its objects through the
 * provision methods below.
 */
@Singleton
@Component(
    modules = [
        AppCoreModule::class,
        AuthModule::class,
        AppModule::class,
        NewsRepositoryModule::class,
        JobManagerModule::class,
        RemoteRepositoryModule::class,
        HiltWrapper_WorkerFactoryModule::class,
    ]
)
interface AppComponent : AuthComponent, AccountDependencies {

    fun inject(app: MirrorApp)
    fun inject(initializer: AdIdHelperInitializer)
    fun inject(initializer: DatabaseResetterInitializer)
    fun inject(initializer: FacebookInitializer)
    fun inject(initializer: MigrationsInitializer)
    fun inject(initializer: PodcastInitializer)
    fun inject(initializer: RemoteConfigInitializer)
    fun inject(initializer: ShortcutsInitializer)
    fun inject(initializer: UrbanAirshipInitializer)
    fun inject(initializer: UserIdInitializer)
    fun inject(activity: UAirshipDeepLinkActivity)

    fun context(): Context
    fun flavorConfig(): FlavorConfig
    fun networkStatus(): NetworkStatus
    fun appPreferences(): AppPreferences
    fun deepLinkHandler(): DeepLinkHandler
    fun mainScreenAnalytics(): MainScreenAnalyticsRepository
    fun topicAnalytics(): TopicAnalyticsRepository
    fun shortcutsAnalytics(): ShortcutsAnalyticsRepository
    fun configRepository(): SyncableItem
    fun topicRepository(): TopicRepository

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance context: Context): AppComponent
    }

    companion object {
        fun get(context: Context): AppComponent = ComponentRegistry.get(AppComponent::class.java)
    }
}
