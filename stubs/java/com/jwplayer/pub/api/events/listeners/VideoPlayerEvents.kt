// Stand-in for the JW Player SDK (not served by any registry): the listener interfaces for player events.
package com.jwplayer.pub.api.events.listeners

import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.ExternalMetadataEvent
import com.jwplayer.pub.api.events.FullscreenEvent
import com.jwplayer.pub.api.events.IdleEvent
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.ReadyEvent

interface EventListener

interface VideoPlayerEvents {
    interface OnReadyListener : EventListener { fun onReady(readyEvent: ReadyEvent) }
    interface OnPlayListener : EventListener { fun onPlay(playEvent: PlayEvent) }
    interface OnPauseListener : EventListener { fun onPause(pauseEvent: PauseEvent) }
    interface OnIdleListener : EventListener { fun onIdle(idleEvent: IdleEvent) }
    interface OnCompleteListener : EventListener { fun onComplete(completeEvent: CompleteEvent) }
    interface OnErrorListener : EventListener { fun onError(errorEvent: ErrorEvent) }
    interface OnFullscreenListener : EventListener { fun onFullscreen(fullscreenEvent: FullscreenEvent) }
    interface OnExternalMetadataListener : EventListener { fun onExternalMetadata(externalMetadataEvent: ExternalMetadataEvent) }
}
