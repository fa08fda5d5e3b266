/*
 * Decides what a tap on a podcast item does, based on the controller's current playback state.
 * Paused, stopped or absent states start the tapped item. Playing or buffering states pause, then
 * start the tapped item if it is a different, not-yet-started episode. Error and connecting states
 * report a message through PlayClickCallback.
 */
package app.player

import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import storage.PodcastsLocalSource
import podcast.PodcastState.PodcastItem
import timber.log.Timber

class PodcastPlayClickHandler(
    private val errorMapper: PodcastsLocalSource,
    private val callback: PlayClickCallback
) {
    interface PlayClickCallback {
        fun onPlayRequested()
        fun showError(error: String)
    }

    fun onMediaClicked(podcastItem: PodcastItem, controller: MediaControllerCompat) {
        Timber.d("onMediaClicked[%s] #1: %s", podcastItem.getMediaStatus(), podcastItem.getHeadline())
        val id = podcastItem.getItemId()
        val stateObj = controller.playbackState
        // A controller with no playback state is treated as STATE_NONE, so the tap starts
        // playback.
        val currentState = stateObj?.state ?: PlaybackStateCompat.STATE_NONE
        Timber.d("Play button pressed, in state %s", currentState)
        // Other states, such as fast-forwarding or skipping, match no branch and the tap does
        // nothing.
        when (currentState) {
            PlaybackStateCompat.STATE_PAUSED,
            PlaybackStateCompat.STATE_STOPPED,
            PlaybackStateCompat.STATE_NONE -> {
                playMediaId(id, controller)
            }
            PlaybackStateCompat.STATE_PLAYING,
            PlaybackStateCompat.STATE_BUFFERING -> {
                pausePlayback(controller)
                if (isNewEpisode(podcastItem, controller)) {
                    playMediaId(podcastItem.getItemId(), controller)
                }
            }
            PlaybackStateCompat.STATE_ERROR -> {
                // stateObj is non-null here, because STATE_ERROR can only have come from it rather
                // than from the fallback.
                showPlaybackError(stateObj)
            }
            PlaybackStateCompat.STATE_CONNECTING -> {
                // The tap pauses and also reports the connecting status, reusing the error channel
                // for that text.
                pausePlayback(controller)
                showConnecting()
            }
        }
    }

    private fun isNewEpisode(podcast: PodcastItem, mediaController: MediaControllerCompat): Boolean {
        // True only when the item's media status is 0 and its id differs from the controller's
        // current mediaId; tapping the episode already loaded therefore just pauses it.
        return podcast.getMediaStatus() == 0 &&
                podcast.getItemId() != mediaController.metadata.description.mediaId
    }

    private fun pausePlayback(mediaController: MediaControllerCompat) {
        mediaController.transportControls?.pause()
    }

    private fun playMediaId(id: String, mediaController: MediaControllerCompat) {
        // If transportControls is null, no play command is sent, yet onPlayRequested still fires.
        mediaController.transportControls?.playFromMediaId(id, Bundle.EMPTY)
        callback.onPlayRequested()
    }

    private fun showConnecting() {
        callback.showError("Connecting...")
    }

    private fun showPlaybackError(errorState: PlaybackStateCompat) {
        val error = errorMapper.getErrorMessage(errorState)
        callback.showError(error)
    }
}
