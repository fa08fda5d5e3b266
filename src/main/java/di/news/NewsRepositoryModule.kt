/*
 * Dagger module binding the news data-access managers to their nested implementations: article
 * requests, remote-config refreshing and topic requests. None of these providers is scoped, so
 * each injection builds a new manager. Shared collaborators such as SchedulerProvider,
 * FlavorConfig and AppInfo come from other modules and keep whatever scope those modules give
 * them.
 */
package di.news

import app.article2.ArticleLoader
import app.article2.ArticleRequestManager
import com.jaltevio.news.remote.RemoteService
import dagger.Module
import dagger.Provides
import database.TopicArticlesDataStore
import database.TopicDataStore
import database.TopicsListDataStore
import flavor.FlavorConfig
import jobs.ContentJobManager
import appinfo.AppInfo
import app.remoteconfig.RemoteConfigRefresher
import scheduling.SchedulerProvider
import storage.ConfigurationStorage
import sync.config.ConfigSyncManager
import topics.TopicRequest
import topics.TopicRequestManager

@Module
object NewsRepositoryModule {

    @Provides
    fun provideArticleRepository(
        articleRequest: ArticleLoader,
        schedulerProvider: SchedulerProvider,
        configurationStorage: ConfigurationStorage,
        flavorConfig: FlavorConfig
    ): ArticleRequestManager {
        // The arguments are positional, so their order must match the Impl constructor.
        return ArticleRequestManager.Impl(
            articleRequest, schedulerProvider, configurationStorage, flavorConfig
        )
    }

    @Provides
    fun provideConfigRepository(
        schedulerProvider: SchedulerProvider,
        flavorConfig: FlavorConfig,
        remoteService: RemoteService.Endpoints,
        remoteConfigProcessor: ConfigSyncManager,
        appInfo: AppInfo
    ): RemoteConfigRefresher {
        // The constructor takes flavorConfig before schedulerProvider, which is the reverse of
        // this method's parameter order; keep that order when editing.
        return RemoteConfigRefresher.RemoteConfigRefresherImpl(
            flavorConfig, schedulerProvider, remoteService, remoteConfigProcessor, appInfo
        )
    }

    @Provides
    fun provideTopicRepository(
        topicRequest: TopicRequest,
        tmJobManager: ContentJobManager,
        articlesDataStore: TopicArticlesDataStore,
        selectedTopicsStore: TopicsListDataStore,
        topicDataStore: TopicDataStore,
        appInfo: AppInfo,
        schedulerProvider: SchedulerProvider
    ): TopicRequestManager {
        // When both modules are installed in the same component, the ContentJobManager passed here
        // is the @Singleton from JobManagerModule, shared with ContentManagerImpl.
        return TopicRequestManager.Impl(
            topicRequest,
            tmJobManager,
            articlesDataStore,
            selectedTopicsStore,
            topicDataStore,
            appInfo,
            schedulerProvider
        )
    }
}
