/*
 * Builds a stream of podcast list states for one topic by merging a repository load with reloads
 * that fire on media controller changes, on taco updated events and on swipe-to-refresh. Each
 * emitted episode list is mapped to PodcastState values that carry a playback flag, and a trailing
 * EmptyPodcastState is added to non-empty lists. loadData signals the start through the callback,
 * then collects on the given dispatcher and forwards each list or error.
 */
package app.player

import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.podcast.list.PodcastItemMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import podcast.PodcastState
import podcast.data.Episode
import podcasts.PodcastsRepository
import logging.Logger
import xd.PlaybackUtils
import podcast.events.TacoUpdatedEvent

internal class LoadDataInteractor(
    private val swipeToRefreshListener: Flow<Int>,
    private val mapper: PodcastItemMapper,
    private val repository: PodcastsRepository,
    private val mediaControllerChanges: Flow<MediaServiceInteractor.ControllerUpdate>,
    private val tacoUpdatedEventsSubject: Flow<TacoUpdatedEvent>,
    private val callback: Callback
) {

    interface Callback {
        fun onPodcastsLoaded(viewModels: List<PodcastState>)
        fun onLoadError(error: Throwable)
        fun onLoadFinished()
        fun onLoadStarted()
    }

    /**
     * Every trigger re-subscribes to the same repository flow through flatMapMerge. debounce(200)
     * turns a burst of controller updates arriving within 200 ms into one reload. Both the taco
     * event path and the swipe path invalidate the topic before re-subscribing, so the reload
     * comes after the invalidation.
     */
    private fun getPodcastModels(
        topicKey: String,
        controller: MediaControllerCompat
    ): Flow<List<PodcastState>> {
        val podcastsFromRepo = getPodcastsFromRepo(topicKey)
        return merge(
            podcastsFromRepo,
            mediaControllerChanges
                .debounce(200)
                .catch { Logger.debug(it) }
                .flatMapMerge { podcastsFromRepo },
            tacoUpdatedEventsSubject
                .onEach { finishLoad() }
                .onEach { repository.invalidate(topicKey) }
                .flatMapMerge { podcastsFromRepo },
            swipeToRefreshListener
                .onEach { repository.invalidate(topicKey) }
                .onEach { repository.updateTopic(topicKey) }
                .flatMapMerge { podcastsFromRepo }
        )
            .flatMapMerge { podcasts ->
                flow { emit(podcasts.map { mapEpisode(it, controller) }) }
                    .catch { Logger.debug(it) }
                    .map { list -> withHeader(list) }
            }
    }

    private fun getPodcastsFromRepo(
        topicKey: String
    ): Flow<List<Episode>> {
        // A repository error is logged and reported, and then only this source completes. The
        // other merged triggers keep running.
        return repository
            .getPodcasts(topicKey)
            .catch {
                Logger.debug(it)
                callback.onLoadError(it)
            }
    }

    /**
     * The EmptyPodcastState is appended at the end, not the front. For example, 3 episodes become
     * 4 items, while an empty list stays empty, so no lone extra item is shown.
     */
    private fun withHeader(podcastModels: List<PodcastState>): List<PodcastState> {
        return if (podcastModels.isNotEmpty()) {
            podcastModels + PodcastState.EmptyPodcastState
        } else podcastModels
    }

    private fun mapEpisode(
        episode: Episode,
        controller: MediaControllerCompat
    ): PodcastState {
        val isPlaying = playbackFlag(episode, controller)
        return mapper.map(episode, isPlaying)
    }

    private fun playbackFlag(
        episode: Episode?,
        controller: MediaControllerCompat?
    ): Int {
        // The value is 1 only when PlaybackUtils reports this media id as now playing and the
        // controller is playing, buffering or connecting. In every other case it is STATE_NONE.
        return isPlayingEpisode(controller, episode?.mediaId)
    }

    /**
     * Emits the matching episode on each repository emission. If no id matches, first throws, the
     * error is logged, and the flow ends without emitting.
     */
    fun getEpisode(topicKey: String, id: String): Flow<Episode> {
        return repository
            .getPodcasts(topicKey)
            .flatMapMerge { podcasts -> flow { emit(podcasts.first { it.id == id }) } }
            .catch { Logger.debug(it) }
    }

    fun loadData(
        topicKey: String,
        scope: CoroutineScope,
        mainContext: CoroutineDispatcher,
        controller: MediaControllerCompat
    ) {
        // Called synchronously before launching, so it always precedes any delivered list.
        callback.onLoadStarted()
        scope.launch {
            // Callbacks run on mainContext. Errors escaping the mapping chain go to onLoadError
            // instead of cancelling the scope.
            withContext(mainContext) {
                getPodcastModels(topicKey, controller)
                    .catch { callback.onLoadError(it) }
                    .collect { callback.onPodcastsLoaded(it) }
            }
        }
    }

    /**
     * Reached only from taco updated events, never after the initial load or a swipe.
     */
    private fun finishLoad() {
        callback.onLoadFinished()
    }

    companion object {

        private fun isPlayingEpisode(
            controller: MediaControllerCompat?,
            mediaId: String?
        ): Int {
            return if (PlaybackUtils.isNowPlaying(controller, mediaId))
                playbackStateFlag(controller)
            else PlaybackStateCompat.STATE_NONE
        }

        // 1 while the controller is playing, buffering or connecting, otherwise 0
        private fun playbackStateFlag(controller: MediaControllerCompat?): Int {
            return when (controller?.playbackState?.state) {
                PlaybackStateCompat.STATE_PLAYING,
                PlaybackStateCompat.STATE_BUFFERING,
                PlaybackStateCompat.STATE_CONNECTING -> 1
                else -> PlaybackStateCompat.STATE_NONE
            }
        }
    }
}
