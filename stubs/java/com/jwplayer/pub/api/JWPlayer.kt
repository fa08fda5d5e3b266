// Stand-in for the JW Player SDK (not served by any registry): the player interface the app drives.
package com.jwplayer.pub.api

import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.listeners.EventListener
import com.jwplayer.pub.api.media.playlists.ExternalMetadata

interface JWPlayer {
    fun setup(config: PlayerConfig)
    fun addListener(type: EventType, listener: EventListener)
    fun removeListener(type: EventType, listener: EventListener)
    fun setFullscreen(fullscreen: Boolean, allowRotation: Boolean)
    fun getFullscreen(): Boolean
    fun setExternalMetadata(metadata: List<ExternalMetadata>)
}
