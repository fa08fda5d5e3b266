/*
 * Bundles what the podcast feature takes from the host app: activity classes to launch, the media
 * source, analytics, the repository, a stream of topic updates, drawables, a store-opening
 * callback and a scheduler provider.
 */
package podcast2

import analytics.AnalyticsRepository
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import podcast.events.TacoUpdatedEvent
import kotlinx.coroutines.flow.Flow
import media.MediaIterable
import podcasts.PodcastsRepository
import scheduling.SchedulerProvider

data class PodcastsConfig(
    val playerActivity: Class<*>,
    val sessionActivity: Class<*>,
    val podcastsProviderSource: MediaIterable,
    val podcastAnalytics: AnalyticsRepository,
    val topicUpdatedEvents: Flow<TacoUpdatedEvent>,
    val podcastsRepository: PodcastsRepository,
    val placeHolderAppLogo: Drawable,
    @DrawableRes val notificationIcon: Int,
    val arrowBackDrawable: Drawable,
    val openPlayStore: (Context) -> Unit,
    val schedulerProvider: SchedulerProvider
)
