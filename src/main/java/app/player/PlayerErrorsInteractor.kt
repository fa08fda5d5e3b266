/*
 * Turns playback-error updates from the media controller flow into messages for the UI.
 * listenForErrors collects on mainContext until the scope is cancelled. It keeps only updates
 * whose state is STATE_ERROR, maps each one to text through PodcastsLocalSource, and passes it to
 * ErrorCallback.showError.
 */
package app.player

import android.support.v4.media.session.PlaybackStateCompat
import app.player.MediaServiceInteractor.ControllerUpdate
import storage.PodcastsLocalSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineDispatcher

internal class PlayerErrorsInteractor(
    private val errorMapper: PodcastsLocalSource,
    private val mediaControllerChanges: Flow<ControllerUpdate>,
    private val callback: ErrorCallback
) {
    interface ErrorCallback {
        fun showError(error: String)
    }

    fun listenForErrors(scope: CoroutineScope, mainContext: CoroutineDispatcher) {
        scope.launch {
            withContext(mainContext) {
                mediaControllerChanges.filter(::isPlaybackError)
                    .map(::toErrorMessage)
                    .collect { callback.showError(it) }
            }
        }
    }

    /**
     * Metadata-only updates have a null state, so they return false here.
     */
    fun isPlaybackError(update: ControllerUpdate): Boolean {
        return update.state != null && update.state.state == PlaybackStateCompat.STATE_ERROR
    }

    fun toErrorMessage(update: ControllerUpdate): String {
        // The !! relies on isPlaybackError having passed first; calling this on a metadata-only
        // update throws.
        return errorMapper.getErrorMessage(update.state!!)
    }
}
