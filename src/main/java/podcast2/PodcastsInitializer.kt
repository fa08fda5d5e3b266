/*
 * Holds process-wide podcast state and factory functions. initialize stores the config and enabled
 * flag, then enables or disables the podcast service and media button receiver components to
 * match. The other functions build the data chain: an image URL processor and timestamp formatter
 * feed the mapper, and the mapper plus topic and article repositories feed the podcasts
 * repository. initialize must run before getConfig, because configSingle is lateinit and reading
 * it earlier throws UninitializedPropertyAccessException.
 */
package podcast2

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.media.session.MediaButtonReceiver
import app.podcast.list.PodcastItemMapper
import app.util.TimestampFormatter
import com.jaltevio.podcast.service.PodcastsService
import player.DefaultPodcastPlayerNavigator
import player.PodcastPlayerNavigator
import podcast.data.DbPodcastsRepository
import podcast.data.ImageUrlProcessor
import podcast.data.ImageUrlProcessorImpl
import podcast.data.PodcastMapper
import podcasts.PodcastsRepository
import repository.ArticleRepository
import repository.TopicRepository
import storage.PodcastsLocalSource

object PodcastsInitializer {
    /**
     * Stays false until initialize runs, so getIsEnabled reports disabled before setup.
     */
    private var componentsEnabled = false
    @JvmStatic
    lateinit var configSingle: PodcastsConfig

    @JvmStatic
    fun getIsEnabled(): Boolean {
        return componentsEnabled
    }

    @JvmStatic
    fun getConfig(): PodcastsConfig {
        return configSingle
    }

    @JvmStatic
    fun initialize(
        ctx: Context,
        shouldEnable: Boolean,
        configSingle: PodcastsConfig
    ) {
        componentsEnabled = shouldEnable
        // The parameter shadows the property, so this. is required to store it.
        this.configSingle = configSingle

        setComponentEnabled(ctx, PodcastsService::class.java, shouldEnable)
        setComponentEnabled(ctx, MediaButtonReceiver::class.java, shouldEnable)
    }

    private fun setComponentEnabled(
        context: Context,
        component: Class<*>,
        shouldEnable: Boolean
    ) {
        // Component state set through PackageManager persists across app restarts; DONT_KILL_APP
        // keeps the running process alive when the state changes.
        context.packageManager.setComponentEnabledSetting(
            ComponentName(
                context,
                component,
            ),
            if (shouldEnable) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
    }

    fun createLocalSource(
        context: Context
    ): PodcastsLocalSource {
        return PodcastsLocalSource(context)
    }

    fun createImageUrlProcessor(
        context: Context
    ): ImageUrlProcessor {
        return ImageUrlProcessorImpl(context) 
    }

    fun createPodcastMapper(
        context: Context,
        imageUrlProcessor: ImageUrlProcessor,
        timestampFormatter: TimestampFormatter
    ): PodcastMapper {
        return PodcastMapper.PodcastMapperImpl(context, imageUrlProcessor, timestampFormatter)
    }

    fun asItemMapper(podcastMapper: PodcastMapper): PodcastItemMapper {
        // A plain cast that throws ClassCastException if the given mapper does not also implement
        // PodcastItemMapper.
        return podcastMapper as PodcastItemMapper 
    }

    fun createSchedulerProvider(): PodcastPlayerNavigator {
        // Returns the shared DefaultPodcastPlayerNavigator object, so every caller gets the same
        // instance.
        return DefaultPodcastPlayerNavigator
    }

    fun createPodcastsRepository(
        topicRepository: TopicRepository,
        articleRepository: ArticleRepository,
        podcastMapper: PodcastMapper
    ): PodcastsRepository {
        return DbPodcastsRepository(topicRepository, articleRepository, podcastMapper)
    }

    fun createTimestampFormatter(): TimestampFormatter {
        return TimestampFormatter()
    }
}
