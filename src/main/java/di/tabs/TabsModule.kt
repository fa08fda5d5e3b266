/*
 * Dagger module for the Discover and Bookmarks tabs. DiscoverAccessor combines the topic, author
 * and notification repositories. The shared LogAnalyticsRepository is bound as Analytics. The
 * bookmarks database and repository come from BookmarksModule, each built once.
 */
package di.tabs

import analytics.Analytics
import analytics.LogAnalyticsRepository
import android.content.Context
import app.auth2.AuthRepository
import bookmarks.BookmarkRepository
import bookmarks.BookmarksModule
import com.jaltevio.bookmarksdb.BookmarksDatabase
import dagger.Module
import dagger.Provides
import discover.DiscoverAccessor
import discover.DiscoverRepository
import javax.inject.Singleton
import navigation.NorvaDorNavigation
import navigation2.NavigationModule
import notificationsapi.NotificationsRepository
import repository.ArticleRepository
import repository.AuthorRepository
import repository.TopicRepository
import scheduling.SchedulerProvider

/** Discover, followed items and bookmarks. */
@Module
object TabsModule {

    /**
     * Unscoped: each injection builds a new DiscoverAccessor, but over the same singleton
     * repositories.
     */
    @Provides
    fun provideDiscoverRepository(
        topicRepository: TopicRepository,
        authorRepository: AuthorRepository,
        notificationsRepository: NotificationsRepository,
    ): DiscoverRepository = DiscoverAccessor(topicRepository, authorRepository, notificationsRepository)

    /**
     * The same LogAnalyticsRepository singleton that AppCoreModule binds to the other analytics
     * interfaces.
     */
    @Provides
    fun provideFollowedAnalytics(analytics: LogAnalyticsRepository): Analytics = analytics

    @Provides
    fun provideNorvaDorNavigation(): NorvaDorNavigation = NavigationModule.getNorvaDorNavigation()

    /**
     * One database instance, which the bookmark repository below receives.
     */
    @Provides
    @Singleton
    fun provideBookmarksDatabase(context: Context): BookmarksDatabase = BookmarksModule.provideBookmarksDatabase(context)

    // One instance: each one follows sign-in events for its whole life.
    @Provides
    @Singleton
    fun provideBookmarkRepository(
        database: BookmarksDatabase,
        articleRepository: ArticleRepository,
        authRepository: AuthRepository,
        schedulerProvider: SchedulerProvider,
    ): BookmarkRepository = BookmarksModule.provideBookmarkRepository(database, articleRepository, authRepository, schedulerProvider)
}
