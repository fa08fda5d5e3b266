// Stand-in for the JW Player SDK (not served by any registry): player event types and the events the app listens to.
package com.jwplayer.pub.api.events

import com.jwplayer.pub.api.media.playlists.ExternalMetadata

enum class EventType { READY, PLAY, PAUSE, IDLE, COMPLETE, ERROR, FULLSCREEN, EXTERNAL_METADATA }

class ReadyEvent

class PlayEvent

class PauseEvent

class IdleEvent

class CompleteEvent

class ErrorEvent(val message: String)

class FullscreenEvent(val fullscreen: Boolean)

class ExternalMetadataEvent(val externalMetadata: ExternalMetadata)
