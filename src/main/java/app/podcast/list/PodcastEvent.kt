/*
 * Lists the podcast list's UI events as a sealed class; each variant carries the same payload as a
 * PodcastContract intent, with the clicks named OnPodcastClicked and OnPodcastMediaClicked instead
 * of OpenPodcast and PlayPodcast.
 */
package app.podcast.list

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import kotlinx.coroutines.flow.Flow
import podcast.PodcastState.PodcastItem

sealed class PodcastEvent {
    data class OnPodcastClicked(val podcastModel: PodcastItem) : PodcastEvent()
    /**
     * The controller is nullable here, unlike in LoadPodcasts.
     */
    data class UnregisterCallback(val controller: MediaControllerCompat?) : PodcastEvent()
    data class LoadPodcasts(val controller: MediaControllerCompat) : PodcastEvent()
    data class OnPodcastMediaClicked(
        val podcastModel: PodcastItem,
        val mediaController: MediaControllerCompat,
    ) : PodcastEvent()

    data class SetupInteractors(
        val topicKey: String,
        val mediaBrowser: MediaBrowserCompat?,
        val swipeToRefreshListener: Flow<Int>,
        val onConnectedListener: Flow<Any>,
    ) : PodcastEvent()
}
