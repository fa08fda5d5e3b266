/*
 * Listens to the player from construction on, adding FLAG_KEEP_SCREEN_ON to the window on play and
 * clearing it on pause, idle, completion and error. release unregisters the same five event types
 * and clears the flag, so the window is not left holding the screen on.
 */
package com.jaltevio.video.jwplayer

import android.view.Window
import android.view.WindowManager
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.IdleEvent
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents

/** Keeps the screen on while the player plays. */
class KeepScreenOnHandler(private val player: JWPlayer, private val window: Window) :
    VideoPlayerEvents.OnPlayListener,
    VideoPlayerEvents.OnPauseListener,
    VideoPlayerEvents.OnIdleListener,
    VideoPlayerEvents.OnCompleteListener,
    VideoPlayerEvents.OnErrorListener {

    /**
     * One list drives both registration and removal, so an event type added here is listened to
     * and also released.
     */
    private val types = listOf(EventType.PLAY, EventType.PAUSE, EventType.IDLE, EventType.COMPLETE, EventType.ERROR)

    init {
        types.forEach { player.addListener(it, this) }
    }

    override fun onPlay(playEvent: PlayEvent) = keepScreenOn(true)
    override fun onPause(pauseEvent: PauseEvent) = keepScreenOn(false)
    override fun onIdle(idleEvent: IdleEvent) = keepScreenOn(false)
    override fun onComplete(completeEvent: CompleteEvent) = keepScreenOn(false)
    override fun onError(errorEvent: ErrorEvent) = keepScreenOn(false)

    fun release() {
        types.forEach { player.removeListener(it, this) }
        keepScreenOn(false)
    }

    /**
     * Adding an already set flag or clearing an unset one changes nothing, so repeated events need
     * no tracking.
     */
    private fun keepScreenOn(on: Boolean) {
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
