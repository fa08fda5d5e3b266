/*
 * Dagger module providing app-wide news objects: a Moshi instance with the project's adapter
 * factory, the content manager exposed as ThrowingAction, the sync-time store, lifecycle
 * callbacks, the DTO mapper and the top-stories cleaner. Every provider is @Singleton, so the
 * content manager receives the same TextHolder, SyncTimeStore and AppLifecycleCallbacks instances
 * that other injection points get.
 */
package di.news

import android.content.Context
import com.squareup.moshi.Moshi
import app.config.FeatureConfig
import database.ArticleHelper
import dagger.Module
import dagger.Provides
import database.MirrorDatabaseHelper
import flavor.FlavorConfig
import authors.AuthorHelper
import helper.TacoHelper
import javax.inject.Singleton
import jobs.ContentJobManager
import json.JsonAdapterFactory
import app.text2.TextHolder
import lifecycle.AppLifecycleCallbacks
import manager.ContentManagerImpl
import manager.SyncTimeStoreImpl
import mapping.ArticleDtoMapper
import mapping.ArticleDtoMapperImpl
import platform.CrashlyticsLogger
import repository.SyncTimeStore
import repository.ThrowingAction
import sync.config.TopStoriesArticlesCleaner

@Module
internal object AppModule {

    @Provides
    @Singleton
    fun provideMoshi(): Moshi {
        return Moshi.Builder()
            .add(JsonAdapterFactory())
            .build()
    }

    /**
     * Anyone injecting ThrowingAction receives this single ContentManagerImpl, which is typed only
     * by that interface.
     */
    @Singleton
    @Provides
    fun provideContentManager(
        mirrorDatabaseHelper: MirrorDatabaseHelper,
        articleHelper: ArticleHelper,
        topicLocker: TextHolder,
        tacoHelper: TacoHelper,
        authorHelper: AuthorHelper,
        crashlyticsLogger: CrashlyticsLogger,
        contentJobManager: ContentJobManager,
        activityLifecycleCallbacks: AppLifecycleCallbacks,
        cleanDbStatsRepository: SyncTimeStore
    ): ThrowingAction {
        return ContentManagerImpl(
            mirrorDatabaseHelper,
            articleHelper,
            topicLocker,
            tacoHelper,
            authorHelper,
            crashlyticsLogger,
            contentJobManager,
            activityLifecycleCallbacks,
            cleanDbStatsRepository
        )
    }

    @Singleton
    @Provides
    fun provideCleanDbStatsRepository(context: Context): SyncTimeStore {
        return SyncTimeStoreImpl(context)
    }

    @Singleton
    @Provides
    fun provideActivityLifecycleCallbacks(): AppLifecycleCallbacks {
        return AppLifecycleCallbacks()
    }

    /**
     * Despite its name, this binds ArticleDtoMapper to an ArticleDtoMapperImpl configured by the
     * flavor config.
     */
    @Provides
    @Singleton
    fun provideAppConfig(flavorConfig: FlavorConfig): ArticleDtoMapper {
        return ArticleDtoMapperImpl(flavorConfig)
    }

    @Provides
    @Singleton
    fun provideArticlesCountProvider(
        remoteConfig: FeatureConfig,
        tacoHelper: TacoHelper
    ): TopStoriesArticlesCleaner {
        // The lambda defers the top_stories_articles_count lookup until the cleaner calls it, and
        // it re-queries remote config on every call instead of fixing the value when this
        // singleton is created.
        return TopStoriesArticlesCleaner(tacoHelper) {
            remoteConfig.getLong("top_stories_articles_count")
        }
    }

    @Singleton
    @Provides
    fun provideTopicLocker(): TextHolder {
        return TextHolder()
    }
}
