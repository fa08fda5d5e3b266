/*
 * Declares the YouTube store's states and intents; the store publishes no labels. The model is
 * either Idle or Active. Load carries the video input that is logged. Ready carries the player,
 * its listeners and the video id, which is loaded unless it is null or the player was restored.
 */
package com.jaltevio.video.youtube

import com.arkivanov.mvikotlin.core.store.Store
import com.google.android.youtube.player.YouTubePlayer
import com.jaltevio.video.util.VideoInput

/** The YouTube screen's store: [Model.Active] once started, then driven by the player's events. */
interface YoutubeStore : Store<YoutubeStore.Intent, YoutubeStore.Model, Nothing> {

    sealed class Model {
        object Idle : Model()
        object Active : Model()
    }

    sealed class Intent {
        class Load(val videoInput: VideoInput) : Intent()
        class Ready(
            val player: YouTubePlayer,
            val playerStateListener: YouTubePlayer.PlayerStateChangeListener,
            val fullscreenListener: YouTubePlayer.OnFullscreenListener,
            val videoId: String?,
            val wasRestored: Boolean,
        ) : Intent()
        object AdStarted : Intent()
        object Finished : Intent()
        class Error(val message: String) : Intent()
        object Loaded : Intent()
        object VideoStarted : Intent()
    }
}
