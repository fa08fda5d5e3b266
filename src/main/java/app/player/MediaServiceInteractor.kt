/*
 * Bridges a MediaBrowserCompat connection to app callbacks and a stream of controller updates.
 * Once connected, the current metadata and playback state are pushed into a subject first, and
 * only then is the controller callback registered, so later changes go the same way. getUpdates
 * exposes that subject to collectors. Separately, connectService relays each signal from
 * onConnectedListener to ConnectionCallback.onUpdate.
 */
package app.player

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlinx.coroutines.CoroutineDispatcher

internal class MediaServiceInteractor(
    private val mediaBrowser: MediaBrowserCompat?,
    private val onConnectedListener: Flow<Any?>,
    private val callback: ConnectionCallback
) {

    /**
     * A PublishSubject keeps no history, so a collector started after onControllerConnected never
     * sees the seeded metadata and state.
     */
    private val updateSubject: PublishSubject<ControllerUpdate> = PublishSubject.create()
    private val controllerCallback: MediaControllerCompat.Callback =
        object : MediaControllerCompat.Callback() {
            override fun onMetadataChanged(metadata: MediaMetadataCompat) {
                handleMetadata(metadata)
            }

            override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
                handlePlaybackState(state)
            }
        }

    fun onControllerConnected(controller: MediaControllerCompat?) {
        // If the browser is not connected, this returns before callback.onConnected is reached, so
        // no connect event fires.
        if (!mediaBrowser!!.isConnected) return
        Timber.d("onConnected, mediaController==null? %s", controller == null)
        // With a null controller, nothing is seeded or registered, but onConnected is still called
        // below.
        controller?.let {
            handleMetadata(it.metadata)
            handlePlaybackState(it.playbackState)
            it.registerCallback(controllerCallback)
        }

        callback.onConnected()
    }

    private fun handleMetadata(metadata: MediaMetadataCompat?) {
        Timber.d("onMetadataChanged %s", metadata)
        // A null value is only logged and never reaches subscribers.
        if (metadata == null) {
            return
        }
        updateSubject.onNext(ControllerUpdate.Factory.fromMetadata(metadata))
    }

    private fun handlePlaybackState(state: PlaybackStateCompat?) {
        Timber.d("onPlaybackStateChanged %s", state)
        if (state == null) {
            return
        }
        updateSubject.onNext(ControllerUpdate.Factory.fromState(state))
    }


    fun unregisterCallback(controller: MediaControllerCompat?) {
        Timber.d("#unregisterCallback")
        controller?.unregisterCallback(controllerCallback)
    }

    /**
     * Collection runs on mainContext until scope is cancelled, and every emission, whatever its
     * value, triggers one onUpdate.
     */
    fun connectService(scope: CoroutineScope, mainContext: CoroutineDispatcher) {
        scope.launch {
            withContext(mainContext) {
                onConnectedListener.collect {
                    callback.onUpdate()
                }
            }
        }
    }

    /**
     * hide stops collectors from casting back to the subject, and asFlow subscribes anew for each
     * collector.
     */
    fun getUpdates(): Flow<ControllerUpdate> = updateSubject.hide().asFlow()


    interface ConnectionCallback {
        fun onUpdate()

        fun onConnected()
    }

    /**
     * ControllerUpdate contains data received from the [MediaControllerCompat.Callback].
     */
    class ControllerUpdate private constructor(
        private val metadata: MediaMetadataCompat?,
        val state: PlaybackStateCompat?
    ) {
        /**
         * Each update carries exactly one of metadata or state, and the other is null; consumers
         * such as error filtering test state for null to tell them apart.
         */
        companion object Factory {
            fun fromMetadata(metadata: MediaMetadataCompat): ControllerUpdate {
                return ControllerUpdate(
                    metadata = metadata,
                    state = null
                )
            }

            fun fromState(state: PlaybackStateCompat): ControllerUpdate {
                return ControllerUpdate(
                    metadata = null,
                    state = state
                )
            }
        }

        override fun toString(): String {
            return "MediaControllerUpdate{" +
                    "metadata=" + metadata +
                    ", state=" + state +
                    '}'
        }

    }

}
