/*
 * Declares the player screen's MVI vocabulary. Model values are the store's states, and each one
 * replaces the whole previous state. SideEffect values are one-shot labels that the executor
 * publishes for the fragment to apply. Models cover loading, the play or pause button, reset,
 * reopen and error. Side effects carry connection steps, episode info, artwork, duration, progress
 * and whether each skip button is enabled.
 */
package com.jaltevio.podcast.ui.player.fullscreen

interface PodcastPlayerContract {

    sealed class Model {
        object Idle : Model()
        object Loading : Model()
        object PlayButton : Model()
        object PauseButton : Model()
        object Reset : Model()
        /** The service connection was lost: the screen asks to be opened again. */
        object Reopen : Model()
        /**
         * Holds the text shown for a failed connection or a playback error; it is empty when the
         * session supplies no message.
         */
        data class Error(private val message: String) : Model() {
            fun message() = message
        }
    }

    sealed class SideEffect {
        object Close : SideEffect()
        object Connect : SideEffect()
        object BindControls : SideEffect()
        data class Controls(private val enabled: Boolean) : SideEffect() {
            fun enabled() = enabled
        }
        data class Artwork(private val url: String?) : SideEffect() {
            fun url() = url
        }
        data class Info(
            private val title: CharSequence,
            private val description: CharSequence,
            private val publishDate: String?
        ) : SideEffect() {
            fun title() = title
            fun description() = description
            fun publishDate() = publishDate
        }
        data class Progress(private val progress: Int) : SideEffect() {
            fun progress() = progress
        }
        data class Duration(private val duration: Int) : SideEffect() {
            fun duration() = duration
        }
        data class SkipNext(private val enabled: Boolean) : SideEffect() {
            fun enabled() = enabled
        }
        data class SkipPrevious(private val enabled: Boolean) : SideEffect() {
            fun enabled() = enabled
        }
    }
}
