// Stand-in for the YouTube Android Player API (not served by any registry): the player interface and its listeners; no player is ever handed out.
package com.google.android.youtube.player

interface YouTubePlayer {
    fun setPlayerStateChangeListener(listener: PlayerStateChangeListener?)
    fun setOnFullscreenListener(listener: OnFullscreenListener?)
    fun setFullscreen(fullscreen: Boolean)
    fun loadVideo(videoId: String)

    interface Provider {
        fun initialize(developerKey: String, listener: OnInitializedListener)
    }

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider, player: YouTubePlayer, wasRestored: Boolean)
        fun onInitializationFailure(provider: Provider, result: YouTubeInitializationResult)
    }

    interface PlayerStateChangeListener {
        fun onLoading()
        fun onLoaded(videoId: String)
        fun onAdStarted()
        fun onVideoStarted()
        fun onVideoEnded()
        fun onError(reason: ErrorReason)
    }

    interface OnFullscreenListener {
        fun onFullscreen(isFullscreen: Boolean)
    }

    enum class ErrorReason { NOT_PLAYABLE, UNKNOWN }
}

enum class YouTubeInitializationResult { SERVICE_MISSING }
