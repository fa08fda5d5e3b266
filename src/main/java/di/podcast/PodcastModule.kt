/*
 * Dagger module for the podcast feature, where nearly every object comes from a
 * PodcastsInitializer factory method. A TimestampFormatter and an ImageUrlProcessor, both
 * singletons, feed a PodcastMapper singleton. That mapper backs both the item mapper and the
 * podcasts repository, which also uses the shared topic and article repositories. PodcastModule is
 * a class, not an object, so the component holds an instance of it; it has no state and no
 * constructor arguments.
 */
package di.podcast

import android.content.Context
import app.podcast.list.PodcastItemMapper
import app.util.TimestampFormatter
import dagger.Module
import dagger.Provides
import flavor.FlavorConfig
import javax.inject.Singleton
import migration.MigrationPodcasts
import player.PodcastPlayerNavigator
import podcast.data.ImageUrlProcessor
import podcast.data.PodcastMapper
import podcast2.PodcastsInitializer
import podcasts.PodcastsRepository
import repository.ArticleRepository
import repository.TopicRepository
import scheduling.SchedulerProvider
import storage.PodcastsLocalSource

/**
 * The podcast feature's objects, made by PodcastsInitializer's factory helpers. They work whether
 * or not the flavour has podcasts on.
 */
@Module
class PodcastModule {

    @Provides
    @Singleton
    fun provideTimestampFormatter(): TimestampFormatter = PodcastsInitializer.createTimestampFormatter()

    @Provides
    @Singleton
    fun provideImageUrlProcessor(context: Context): ImageUrlProcessor =
        PodcastsInitializer.createImageUrlProcessor(context)

    @Provides
    @Singleton
    fun providePodcastMapper(
        context: Context,
        imageUrlProcessor: ImageUrlProcessor,
        timestampFormatter: TimestampFormatter
    ): PodcastMapper = PodcastsInitializer.createPodcastMapper(context, imageUrlProcessor, timestampFormatter)

    /**
     * Unscoped, but each adapter wraps the same PodcastMapper singleton.
     */
    @Provides
    fun providePodcastItemMapper(podcastMapper: PodcastMapper): PodcastItemMapper =
        PodcastsInitializer.asItemMapper(podcastMapper)

    /**
     * One repository per component, built over the FeedModule topic repository, the article
     * repository and the shared mapper.
     */
    @Provides
    @Singleton
    fun providePodcastsRepository(
        topicRepository: TopicRepository,
        articleRepository: ArticleRepository,
        podcastMapper: PodcastMapper
    ): PodcastsRepository = PodcastsInitializer.createPodcastsRepository(topicRepository, articleRepository, podcastMapper)

    /**
     * Not scoped, so each injection asks the initializer for a new local source.
     */
    @Provides
    fun providePodcastsLocalSource(context: Context): PodcastsLocalSource = PodcastsInitializer.createLocalSource(context)

    @Provides
    fun providePodcastPlayerNavigator(): PodcastPlayerNavigator = PodcastsInitializer.createSchedulerProvider()

    /**
     * Built with its constructor rather than through the initializer; unscoped, and it uses the
     * shared scheduler provider.
     */
    @Provides
    fun provideMigrationPodcasts(
        flavorConfig: FlavorConfig,
        articleRepository: ArticleRepository,
        schedulerProvider: SchedulerProvider
    ): MigrationPodcasts = MigrationPodcasts(flavorConfig, articleRepository, schedulerProvider)
}
