package com.jaltevio.video.jwplayer

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.video.jwplayer.JwPlayerContract.ViewSideEffect
import com.jaltevio.video.jwplayer.PlayerContract.ViewState
import com.jwplayer.pub.api.configuration.PlayerConfig
import logging.Logger
import secrets.SecretsProvider

/**
 * Gives the screen the licence at start, sets the player up on the video's playlist (the content
 * template URL filled with the video id), sends the milestones once the player is ready and closes
 * the screen when the video ends.
 */
class JwPlayerExecutor : CoroutineExecutor<PlayerEffect, PlayerAction, ViewState, PlayerIntent, ViewSideEffect>() {

    override fun executeAction(action: PlayerAction) {
        when (action) {
            PlayerAction.Init -> dispatch(PlayerIntent.SetupPlayer(SecretsProvider.getJwLicense()))
        }
    }

    override fun executeIntent(intent: PlayerEffect) {
        when (intent) {
            is PlayerEffect.SetupPlayerEffect -> {
                val playlistUrl = intent.contentUrl.format(intent.videoInput.content.videoId)
                publish(ViewSideEffect.ShowLoading)
                publish(ViewSideEffect.SetupPlayer(PlayerConfig.Builder().playlistUrl(playlistUrl).build()))
            }
            PlayerEffect.PlayerReadyEffect -> publish(ViewSideEffect.SendMilestones)
            is PlayerEffect.VideoProgressEffect -> Logger.debug("Video milestone %d%%", intent.videoMetadataId)
            is PlayerEffect.VideoErrorEffect -> {
                Logger.error("Video error: %s", intent.message)
                publish(ViewSideEffect.HideLoading)
            }
            PlayerEffect.VideoCompletedEffect -> publish(ViewSideEffect.CloseScreen)
            PlayerEffect.VideoPausedEffect, PlayerEffect.VideoStoppedEffect, PlayerEffect.VideoDestroyedEffect ->
                Logger.debug("Video event %s", intent.javaClass.simpleName)
        }
    }
}
