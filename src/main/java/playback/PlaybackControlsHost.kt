package playback

import android.support.v4.media.MediaBrowserCompat
import io.reactivex.Observable

/**
 * A screen that holds the podcast mini player; the player shows and hides itself through it.
 */
interface PlaybackControlsHost {
    fun showPlaybackControls()
    fun showPlaybackControlsAnimated()
    fun hidePlaybackControls()
    fun resumePlayback()
    /** Emits each time the media browser connects to the podcast service. */
    fun getPlayerEvents(): Observable<Any>
    fun getMediaBrowser(): MediaBrowserCompat
}
