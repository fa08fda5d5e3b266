// Stand-in for the JW Player SDK (not served by any registry): an empty view whose player keeps setup, listeners and fullscreen state,
// refuses the licence key at setup through its ERROR event and plays nothing.
package com.jwplayer.pub.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.FullscreenEvent
import com.jwplayer.pub.api.events.listeners.EventListener
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.license.LicenseUtil
import com.jwplayer.pub.api.media.playlists.ExternalMetadata

class JWPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val player by lazy { Player() }

    fun interface PlayerInitializationListener {
        fun onPlayerInitialized(player: JWPlayer)
    }

    fun getPlayerAsync(context: Context, owner: LifecycleOwner, listener: PlayerInitializationListener) =
        listener.onPlayerInitialized(player)

    private class Player : JWPlayer {
        private val listeners = mutableMapOf<EventType, MutableSet<EventListener>>()
        private var fullscreen = false
        private var config: PlayerConfig? = null
        private var cues: List<ExternalMetadata> = emptyList()

        override fun setup(config: PlayerConfig) {
            this.config = config
            val message = if (LicenseUtil.key.isNullOrEmpty()) "No license key set" else "Invalid license key"
            Handler(Looper.getMainLooper()).post {
                listeners[EventType.ERROR]?.toList()?.forEach { (it as? VideoPlayerEvents.OnErrorListener)?.onError(ErrorEvent(message)) }
            }
        }
        override fun addListener(type: EventType, listener: EventListener) { listeners.getOrPut(type) { mutableSetOf() }.add(listener) }
        override fun removeListener(type: EventType, listener: EventListener) { listeners[type]?.remove(listener) }
        override fun getFullscreen() = fullscreen
        // Cues are only kept and no EXTERNAL_METADATA event ever fires, whereas the real player
        // reports a cue as playback reaches it.
        override fun setExternalMetadata(metadata: List<ExternalMetadata>) { cues = metadata }

        // Only the flag changes and FULLSCREEN listeners hear of it, with allowRotation ignored;
        // the real player also switches its view to full screen.
        override fun setFullscreen(fullscreen: Boolean, allowRotation: Boolean) {
            this.fullscreen = fullscreen
            listeners[EventType.FULLSCREEN]?.toList()?.forEach { (it as? VideoPlayerEvents.OnFullscreenListener)?.onFullscreen(FullscreenEvent(fullscreen)) }
        }
    }
}
