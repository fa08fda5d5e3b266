package com.jaltevio.video.jwplayer

import com.jwplayer.pub.api.configuration.PlayerConfig

/** What the JW Player screen shows ([ViewState]) and is told to do ([ViewSideEffect]). */
interface JwPlayerContract {

    sealed class ViewState {
        object Idle : ViewState()

        /** The licence key ([url]) is known, so the player can be set up. */
        class Share(val url: String) : ViewState()
    }

    sealed class ViewSideEffect {
        object ShowLoading : ViewSideEffect()
        object HideLoading : ViewSideEffect()
        object SendMilestones : ViewSideEffect()
        object CloseScreen : ViewSideEffect()
        class SetupPlayer(val config: PlayerConfig) : ViewSideEffect()
    }
}
