package podcast

import app.podcast.list.PodcastItemMapper
import kotlinx.coroutines.CoroutineDispatcher
import podcasts.PodcastsRepository
import player.PodcastPlayerNavigator
import storage.PodcastsLocalSource

/** What the podcast list takes from the app's component (which extends this). */
interface PodcastListGraph {
    fun podcastsRepository(): PodcastsRepository
    fun podcastItemMapper(): PodcastItemMapper
    fun podcastsLocalSource(): PodcastsLocalSource
    fun podcastPlayerNavigator(): PodcastPlayerNavigator
    fun ioDispatcher(): CoroutineDispatcher
}
