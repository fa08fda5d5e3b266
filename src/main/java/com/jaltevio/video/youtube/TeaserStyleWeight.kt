package com.jaltevio.video.youtube

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.video.youtube.YoutubeStore.Intent
import com.jaltevio.video.youtube.YoutubeStore.Model
import logging.Logger

/**
 * The YouTube screen's executor: activates the screen at start, then plays the video fullscreen
 * in the player handed over by [Intent.Ready] and logs the player's events.
 */
class TeaserStyleWeight : CoroutineExecutor<Intent, Unit, Model, Model, Nothing>() {

    override fun executeAction(action: Unit) {
        dispatch(Model.Active)
    }

    override fun executeIntent(intent: Intent) {
        when (intent) {
            is Intent.Load -> Logger.debug("YouTube video %s of article %s", intent.videoInput.content.videoId, intent.videoInput.articleUi.id)
            is Intent.Ready -> with(intent.player) {
                setPlayerStateChangeListener(intent.playerStateListener)
                setOnFullscreenListener(intent.fullscreenListener)
                setFullscreen(true)
                if (!intent.wasRestored) intent.videoId?.let(::loadVideo)
            }
            is Intent.Error -> Logger.error("YouTube player error: %s", intent.message)
            Intent.AdStarted, Intent.Finished, Intent.Loaded, Intent.VideoStarted ->
                Logger.debug("YouTube event %s", intent.javaClass.simpleName)
        }
    }
}
