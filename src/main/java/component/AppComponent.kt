/*
 * The Dagger singleton graph is built from the listed modules, with the application Context bound
 * through its factory. It extends the feature graph interfaces, so Dagger implements their
 * provision and inject methods here and one instance serves as each of them. The member-injection
 * methods cover the application class, the start-up initializers and the deep-link activity. get
 * returns whatever ComponentRegistry holds for AppComponent.
 */
package component

import android.content.Context
import androidx.hilt.work.HiltWrapper_WorkerFactoryModule
import com.jaltevio.main.ui.main.MainDependencies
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
import di.article.ArticleGraph
import di.article.ArticleModule
import di.auth.AuthComponent
import di.auth.AuthModule
import di.devoptions.DevOptionsComponent
import di.devoptions.DevOptionsModule
import di.core.AppCoreModule
import di.digest.DigestComponent
import di.digest.DigestModule
import di.gallery.GalleryComponent
import di.gallery.GalleryModule
import di.news.AppModule
import di.news.FeedInjector
import di.news.FeedModule
import di.news.JobManagerModule
import di.news.NewsRepositoryModule
import di.news.RemoteRepositoryModule
import di.podcast.PodcastModule
import di.tabs.TabsComponent
import di.tabs.TabsModule
import di.video.VideoModule
import javax.inject.Singleton
import podcast.PodcastListGraph
import registry.ComponentRegistry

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
        FeedModule::class,
        ArticleModule::class,
        PodcastModule::class,
        TabsModule::class,
        VideoModule::class,
        GalleryModule::class,
        DigestModule::class,
        DevOptionsModule::class,
        HiltWrapper_WorkerFactoryModule::class,
    ]
)
/**
 * Every interface listed here adds its methods to the generated component, so a binding those
 * methods need must come from one of the modules above.
 */
interface AppComponent :
    AuthComponent, AccountDependencies, MainDependencies, FeedInjector, TabsComponent, ArticleGraph, PodcastListGraph, DigestComponent,
    DevOptionsComponent, GalleryComponent {

    fun inject(app: MirrorApp)
    /**
     * One method per initializer type, because Dagger member injection is chosen by the argument's
     * static type.
     */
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


    /**
     * The factory is the only way to build this component, and it requires the Context.
     */
    @Component.Factory
    interface Factory {
        // Binds the passed Context as an instance, so any unqualified Context dependency in the
        // graph receives this object.
        fun create(@BindsInstance context: Context): AppComponent
    }

    companion object {
        /**
         * The context argument is not used; the lookup is by class alone.
         */
        fun get(context: Context): AppComponent = ComponentRegistry.get(AppComponent::class.java)
    }
}
