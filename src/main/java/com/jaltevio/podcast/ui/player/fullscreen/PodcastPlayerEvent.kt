/*
 * Lists the inputs the fragment sends to the player store; PodcastPlayerExecutor.executeIntent
 * routes each one to its handler.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat

sealed class PodcastPlayerEvent {
    object Destroy : PodcastPlayerEvent()
    object Resume : PodcastPlayerEvent()
    object SeekStart : PodcastPlayerEvent()
    /**
     * Controller-carrying events hold the activity's current MediaControllerCompat, which can be
     * null. With null, Attach and PlayPause return early and transport commands are skipped, while
     * Stop still releases the controller the executor holds.
     */
    data class Stop(val controller: MediaControllerCompat?) : PodcastPlayerEvent()
    data class Attach(val controller: MediaControllerCompat?) : PodcastPlayerEvent()
    data class PlayPause(val controller: MediaControllerCompat?) : PodcastPlayerEvent()
    data class Forward(val controller: MediaControllerCompat?) : PodcastPlayerEvent()
    data class Back(val controller: MediaControllerCompat?) : PodcastPlayerEvent()
    data class SkipNext(val controller: MediaControllerCompat?) : PodcastPlayerEvent()
    data class SkipPrevious(val controller: MediaControllerCompat?) : PodcastPlayerEvent()
    /**
     * The position is in the same unit as the Progress side effect: the session's playback
     * position in milliseconds, widened to Long for seekTo.
     */
    data class SeekTo(val controller: MediaControllerCompat?, val position: Int) : PodcastPlayerEvent()
    data class Open(
        val request: OpenRequest,
        val description: MediaDescriptionCompat?,
        val openedFromCard: Boolean,
        val screenWidth: Int
    ) : PodcastPlayerEvent()
}
