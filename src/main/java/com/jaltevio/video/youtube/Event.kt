/*
 * Each case has a YoutubeStore.Intent counterpart with the same fields, except that PlayerReady's
 * content takes the place of Ready's videoId. When wasRestored is true, the executor loads no
 * video.
 */
package com.jaltevio.video.youtube

import com.google.android.youtube.player.YouTubePlayer
import com.jaltevio.video.util.VideoInput

/** What YoutubeFragment reports: its request to load and the player's callbacks. */
sealed class Event {
    class LoadRequested(val videoInput: VideoInput) : Event()
    class PlayerReady(
        val player: YouTubePlayer,
        val playerStateListener: YouTubePlayer.PlayerStateChangeListener,
        val fullscreenListener: YouTubePlayer.OnFullscreenListener,
        val content: String?,
        val wasRestored: Boolean,
    ) : Event()
    object AdStarted : Event()
    object Finished : Event()
    class Error(val message: String) : Event()
    object Loaded : Event()
    object VideoStarted : Event()
}
