/*
 * Drives the player screen from a media session. An Open event connects a MediaBrowserCompat to
 * PodcastsService. Once connected, the executor installs a MediaControllerCompat on the activity
 * and publishes Connect. An Attach event carrying a controller then registers controllerCallback,
 * so each later metadata or playback-state change flows through showMetadata and showState into
 * Model states and SideEffect labels. The activity, browser, controller and pending episode are
 * shared mutable state: Stop releases the controller, and Destroy or dispose also drops the
 * browser and the activity. A one-second coroutine refreshes the progress while playing.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.app.Activity
import android.content.ComponentName
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.podcast.service.PodcastsService
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerContract.Model
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerContract.SideEffect
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Connects the player screen to PodcastsService and turns the session's metadata and state into
 * the screen's models and side effects.
 */
internal class PodcastPlayerExecutor :
    CoroutineExecutor<PodcastPlayerEvent, Nothing, Model, Model, SideEffect>() {

    /**
     * Set by open and cleared by disconnect; onBrowserConnected returns early without it.
     */
    private var activity: Activity? = null
    private var mediaBrowser: MediaBrowserCompat? = null
    private var controller: MediaControllerCompat? = null
    private var description: MediaDescriptionCompat? = null
    /**
     * True only from an Open from a card that has an episode until the next attach, which then
     * starts that episode if the session is on a different one.
     */
    private var playRequested = false
    /**
     * Set by SeekStart and cleared by SeekTo, so no Progress label is published while a seek is
     * under way.
     */
    private var seeking = false
    /**
     * Kept so that startProgress never runs two loops at once and detach can cancel the running
     * one.
     */
    private var progressJob: Job? = null

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() = onBrowserConnected()

        // Dropping the browser makes the next open build and connect a new one.
        override fun onConnectionSuspended() {
            mediaBrowser = null
            dispatch(Model.Reopen)
        }

        // As with a suspension, the next open retries with a fresh browser.
        override fun onConnectionFailed() {
            mediaBrowser = null
            dispatch(Model.Error("Podcasts are not available"))
        }
    }

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // Null metadata leaves the episode info already shown unchanged.
            metadata?.let(::showMetadata)
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = showState(state)
    }

    override fun executeIntent(intent: PodcastPlayerEvent) {
        when (intent) {
            is PodcastPlayerEvent.Open -> open(intent)
            is PodcastPlayerEvent.Attach -> attach(intent.controller)
            is PodcastPlayerEvent.Stop -> detach(intent.controller)
            // Repeats the Connect label that onBrowserConnected publishes, without touching the
            // browser.
            PodcastPlayerEvent.Resume -> publish(SideEffect.Connect)
            PodcastPlayerEvent.Destroy -> disconnect()
            is PodcastPlayerEvent.PlayPause -> playPause(intent.controller)
            is PodcastPlayerEvent.Forward -> intent.controller?.transportControls?.fastForward()
            is PodcastPlayerEvent.Back -> intent.controller?.transportControls?.rewind()
            is PodcastPlayerEvent.SkipNext -> intent.controller?.transportControls?.skipToNext()
            is PodcastPlayerEvent.SkipPrevious -> intent.controller?.transportControls?.skipToPrevious()
            // SeekStart and SeekTo bracket a seek; the session receives the position only once,
            // with SeekTo.
            PodcastPlayerEvent.SeekStart -> seeking = true
            is PodcastPlayerEvent.SeekTo -> {
                seeking = false
                intent.controller?.transportControls?.seekTo(intent.position.toLong())
            }
        }
    }

    /**
     * Releases the controller and the browser before the base class cancels the executor's
     * coroutine scope.
     */
    override fun dispose() {
        disconnect()
        super.dispose()
    }

    /** A card opens the player on its episode and starts it unless it is already the current one. */
    private fun open(event: PodcastPlayerEvent.Open) {
        activity = event.request.activity
        description = event.description
        // Only a card that has a description asks for playback. For example, openedFromCard true
        // with a null description leaves playRequested false, so attach just shows whatever the
        // session already has.
        playRequested = event.openedFromCard && event.description != null
        dispatch(Model.Loading)
        // The card's title and description show at once, before the session answers; the date
        // arrives later with the metadata.
        event.description?.let { publish(SideEffect.Info(it.title ?: "", it.description ?: "", null)) }
        val browser = mediaBrowser
        // When a browser exists but is still connecting, neither branch runs, and its onConnected
        // callback finishes the work.
        when {
            browser == null -> {
                val activity = event.request.activity
                mediaBrowser = MediaBrowserCompat(
                    activity, ComponentName(activity, PodcastsService::class.java), connectionCallback, null
                ).also { it.connect() }
            }
            browser.isConnected -> onBrowserConnected()
        }
    }

    private fun onBrowserConnected() {
        val browser = mediaBrowser ?: return
        val activity = activity ?: return
        // Each connection creates a new controller from the session token;
        // MediaControllerCompat.getMediaController(activity) then returns it.
        MediaControllerCompat.setMediaController(activity, MediaControllerCompat(activity, browser.sessionToken))
        publish(SideEffect.Connect)
    }

    private fun attach(controller: MediaControllerCompat?) {
        if (controller == null) return
        // Moving the callback off the previous controller means only the current session's updates
        // arrive, and each arrives once.
        this.controller?.unregisterCallback(controllerCallback)
        this.controller = controller
        controller.registerCallback(controllerCallback)
        publish(SideEffect.BindControls)
        val mediaId = description?.mediaId
        val current = controller.metadata
        // Starts the requested episode only when the session is not already on it. For example,
        // mediaId "a" with current "a" falls through and just shows the current state.
        if (playRequested && mediaId != null && mediaId != current?.description?.mediaId) {
            playRequested = false
            controller.transportControls.playFromMediaId(mediaId, Bundle.EMPTY)
            return
        }
        playRequested = false
        // With nothing playing and nothing requested, the screen is told to close.
        if (current == null && mediaId == null) {
            publish(SideEffect.Close)
            return
        }
        current?.let(::showMetadata)
        showState(controller.playbackState)
    }

    private fun detach(controller: MediaControllerCompat?) {
        controller?.unregisterCallback(controllerCallback)
        // The passed controller and the held one can differ, so the callback is removed from both;
        // detach(null) clears only the held one.
        this.controller?.unregisterCallback(controllerCallback)
        this.controller = null
        progressJob?.cancel()
    }

    private fun disconnect() {
        detach(null)
        mediaBrowser?.disconnect()
        mediaBrowser = null
        activity = null
    }

    private fun playPause(controller: MediaControllerCompat?) {
        val controls = controller?.transportControls ?: return
        // Playing or buffering pauses, and paused resumes. Any other state starts the screen's
        // episode by its id, or falls back to plain play when there is no id.
        when (controller.playbackState?.state) {
            PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> controls.pause()
            PlaybackStateCompat.STATE_PAUSED -> controls.play()
            else -> description?.mediaId?.let { controls.playFromMediaId(it, Bundle.EMPTY) } ?: controls.play()
        }
    }

    private fun showMetadata(metadata: MediaMetadataCompat) {
        val description = metadata.description
        publish(
            SideEffect.Info(
                description.title ?: "",
                description.description ?: "",
                metadata.getString(MediaMetadataCompat.METADATA_KEY_DATE)
            )
        )
        // An episode without artwork sends an empty string rather than null.
        publish(SideEffect.Artwork(description.iconUri?.toString() ?: ""))
        // The duration stays in the session's milliseconds, narrowed to Int.
        publish(SideEffect.Duration(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt()))
    }

    private fun showState(state: PlaybackStateCompat?) {
        when (state?.state) {
            PlaybackStateCompat.STATE_PLAYING -> {
                dispatch(Model.PauseButton)
                startProgress()
            }
            PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_CONNECTING -> dispatch(Model.Loading)
            PlaybackStateCompat.STATE_PAUSED -> dispatch(Model.PlayButton)
            PlaybackStateCompat.STATE_ERROR -> dispatch(Model.Error(state.errorMessage?.toString() ?: ""))
            else -> dispatch(Model.Reset)
        }
        val actions = state?.actions ?: 0L
        // Only a real state counts as loaded: null, NONE and ERROR all count as not loaded.
        val loaded = state != null && state.state != PlaybackStateCompat.STATE_NONE &&
            state.state != PlaybackStateCompat.STATE_ERROR
        // The screen sets each control to the opposite of this flag, so a loaded episode sends false.
        publish(SideEffect.Controls(!loaded))
        // The skip buttons follow the actions bitmask the session advertises. For example, actions
        // with only ACTION_SKIP_TO_NEXT set enable next and disable previous.
        publish(SideEffect.SkipNext(actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L))
        publish(SideEffect.SkipPrevious(actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L))
        // Non-playing states get their one Progress here, because the loop only runs while
        // playing.
        if (state != null && !seeking) publish(SideEffect.Progress(position(state)))
    }

    private fun startProgress() {
        // PLAYING can be reported again, so an active loop is reused rather than doubled.
        if (progressJob?.isActive == true) return
        progressJob = scope.launch {
            while (true) {
                val state = controller?.playbackState
                // The loop ends once the controller is gone or leaves PLAYING; the next PLAYING
                // state starts a new loop.
                if (state?.state != PlaybackStateCompat.STATE_PLAYING) break
                if (!seeking) publish(SideEffect.Progress(position(state)))
                delay(1000)
            }
        }
    }

    private fun position(state: PlaybackStateCompat): Int {
        // Outside playback the stored position is exact and needs no extrapolation.
        if (state.state != PlaybackStateCompat.STATE_PLAYING) return state.position.toInt()
        val elapsed = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
        // Extrapolates from the last update. For example, position 10000 ms, last updated 1500 ms
        // ago at speed 1.0, gives 11500.
        return (state.position + elapsed * state.playbackSpeed).toInt()
    }
}
