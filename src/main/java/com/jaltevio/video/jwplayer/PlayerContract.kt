package com.jaltevio.video.jwplayer

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.video.jwplayer.JwPlayerContract.ViewSideEffect

/** The JW Player screen's store: takes the player's events, holds the licence, tells the screen what to do. */
interface PlayerContract : Store<PlayerEffect, PlayerContract.ViewState, ViewSideEffect> {

    sealed class ViewState {
        object Initial : ViewState()
        class Setup(val license: String) : ViewState()
    }
}
