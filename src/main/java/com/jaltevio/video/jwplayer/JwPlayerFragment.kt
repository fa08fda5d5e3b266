/*
 * Plays a video with the JW Player SDK inside JwPlayerActivity and links the player to
 * JwPlayerViewModel. The activity is started through createIntent, and onViewCreated reads the
 * VideoInput back from its intent and attaches the fragment to the view model. State arrives
 * through accept and handleModel, and side effects through handleSideEffect; the SetupPlayer
 * effect builds the player asynchronously. Player callbacks and lifecycle steps become
 * PlayerEffect events, pushed to observers subscribed through addEventObserver. The player field
 * stays null until setup completes, so player calls made before then do nothing.
 */
package com.jaltevio.video.jwplayer

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.podcast.ui.player.fullscreen.NetworkChecker
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.media.playlists.ExternalMetadata
import com.jaltevio.video.R
import com.jaltevio.video.databinding.FragmentJwplayerVideoBinding
import com.jaltevio.video.jwplayer.JwPlayerContract.ViewSideEffect
import com.jaltevio.video.jwplayer.JwPlayerContract.ViewState
import com.jaltevio.video.util.VideoInput
import mvi.EventConsumer
import mvi.EventSource
import com.jwplayer.pub.api.events.ReadyEvent
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.FullscreenEvent
import com.jwplayer.pub.api.events.ErrorEvent
import com.jwplayer.pub.api.events.EventType as PlayerEventType
import com.jwplayer.pub.api.events.IdleEvent
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.ExternalMetadataEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents.OnCompleteListener
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents.OnErrorListener
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents.OnFullscreenListener
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents.OnReadyListener
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents.OnIdleListener
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents.OnPauseListener
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents.OnExternalMetadataListener
import reactive.EventObserver
import reactive.EventSubscription
import com.jwplayer.pub.api.license.LicenseUtil
import subject.EventRelay
import subject.EventRelays
import com.jwplayer.pub.api.JWPlayer
import viewbinding.viewBinding

class JwPlayerFragment :
    NetworkChecker(R.layout.fragment_jwplayer_video),
    EventConsumer,
    EventSource,
    OnFullscreenListener,
    OnIdleListener,
    OnPauseListener,
    OnReadyListener,
    OnErrorListener,
    OnExternalMetadataListener,
    OnCompleteListener {

    /**
     * createIntent and onViewCreated share EXTRA_CONFIG, so the fragment must run inside an
     * activity started through createIntent.
     */
    companion object IntentFactory {
        private const val EXTRA_CONFIG: String = "extra_config"

        fun createIntent(context: Context, videoInput: VideoInput): Intent {
            val intent = Intent(context, JwPlayerActivity::class.java)
            intent.putExtra(EXTRA_CONFIG, videoInput)
            return intent
        }
    }

    private val binding by viewBinding(FragmentJwplayerVideoBinding::bind)
    /**
     * Set in onViewCreated. handleModel and sendMilestones read it, so they must not run before
     * the view exists, or lateinit throws.
     */
    private lateinit var videoInput: VideoInput
    /**
     * Null until getPlayerAsync calls back in setupPlayer; every use goes through ?., so calls
     * made earlier are skipped.
     */
    private var player: JWPlayer? = null
    private lateinit var keepScreenOnHandler: KeepScreenOnHandler

    private val viewModel by viewModels<JwPlayerViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.attachView(this, viewLifecycleOwner.essentyLifecycle())
        // API 33 and up use the typed getParcelableExtra and older versions use the deprecated
        // untyped one. The !! throws if the intent lacks the extra.
        videoInput = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().intent?.getParcelableExtra(
                EXTRA_CONFIG,
                VideoInput::class.java
            )
        } else {
            @Suppress("DEPRECATION") requireActivity().intent?.getParcelableExtra(
                EXTRA_CONFIG
            )
        })!!
    }

    /**
     * Idle does nothing. For Share the fragment builds no player itself: it only emits
     * SetupPlayerEffect, and the player is built only when a SetupPlayer side effect reaches
     * handleSideEffect.
     */
    fun handleModel(model: ViewState) {
        when (model) {
            ViewState.Idle -> return // no action
            is ViewState.Share -> {
                // set the licence
                val sharingLauncher = LicenseUtil()
                // The licence key is set first, then player setup is requested with the template
                // URL and the parsed input.
                sharingLauncher.setLicenseKey(requireActivity(), model.url)
                // setup player
                dispatchEvent(
                    PlayerEffect.SetupPlayerEffect(
                        videoInput = videoInput, contentUrl = getString(R.string.jw_content_template_url)
                    )
                )
            }
        }
    }

    /**
     * Each side effect maps to one private helper; SetupPlayer carries the PlayerConfig that
     * setupPlayer hands to the SDK.
     */
    fun handleSideEffect(sideEffect: ViewSideEffect) {
        when (sideEffect) {
            ViewSideEffect.ShowLoading -> showLoading()
            ViewSideEffect.HideLoading -> hideLoading()
            ViewSideEffect.SendMilestones -> sendMilestones()
            ViewSideEffect.CloseScreen -> closeFragment()
            is ViewSideEffect.SetupPlayer -> setupPlayer(sideEffect.config)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Rotating to landscape enters fullscreen and any other orientation leaves it; this is
        // skipped before the player exists.
        player?.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, true)
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        // The handler exists only once the player has arrived (setupPlayer).
        if (::keepScreenOnHandler.isInitialized) keepScreenOnHandler.release()
        // These must match the event types added in registerPlayerListeners.
        player?.let {
            it.removeListener(PlayerEventType.FULLSCREEN, this)
            it.removeListener(PlayerEventType.IDLE, this)
            it.removeListener(PlayerEventType.READY, this)
            it.removeListener(PlayerEventType.EXTERNAL_METADATA, this)
            it.removeListener(PlayerEventType.PLAY, this)
            it.removeListener(PlayerEventType.PAUSE, this)
            it.removeListener(PlayerEventType.COMPLETE, this)
            it.removeListener(PlayerEventType.ERROR, this)
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Emitted on every start, including a return from the background, not only the first one.
        dispatchEvent(PlayerEffect.VideoDestroyedEffect)
    }

    /**
     * showLoading makes the player view VISIBLE and hideLoading makes it INVISIBLE, which keeps
     * its layout space.
     */
    private fun showLoading() {
        binding.loadingView.show()
        binding.playerView.visibility = View.VISIBLE
    }

    /**
     * Registers this same fragment instance for each event type, which lets onDestroy remove it by
     * passing this. A null player registers nothing.
     */
    private fun registerPlayerListeners(player: JWPlayer?) {
        player?.let {
            it.addListener(PlayerEventType.FULLSCREEN, this)
            it.addListener(PlayerEventType.IDLE, this)
            it.addListener(PlayerEventType.READY, this)
            it.addListener(PlayerEventType.EXTERNAL_METADATA, this)
            it.addListener(PlayerEventType.PLAY, this)
            it.addListener(PlayerEventType.PAUSE, this)
            it.addListener(PlayerEventType.COMPLETE, this)
            it.addListener(PlayerEventType.ERROR, this)
        }
    }

    /**
     * Places four cue points at 25, 50, 75 and 95 percent of the content duration, and the player
     * reports them through onExternalMetadata. Nothing is set if the player does not exist yet.
     */
    private fun sendMilestones() {
        val videoDuration: Int = videoInput.content.duration
        val milestone25 = createMilestoneMetadata(videoDuration, 25)
        val milestone50 = createMilestoneMetadata(videoDuration, 50)
        val milestone75 = createMilestoneMetadata(videoDuration, 75)
        val milestone95 = createMilestoneMetadata(videoDuration, 95)

        player?.setExternalMetadata(listOf(milestone25, milestone50, milestone75, milestone95))
    }

    /**
     * The percentage becomes the cue id, and the computed time fills both time arguments, so each
     * cue marks a single point.
     */
    private fun createMilestoneMetadata(videoDuration: Int, milestonePercentage: Int): ExternalMetadata {
        val milestone25 = calculateMilestone(videoDuration.toDouble(), milestonePercentage)
        return ExternalMetadata(milestonePercentage, milestone25, milestone25)
    }

    /**
     * Divides as Double before multiplying, so fractions survive: a duration of 150 at 25 gives
     * 150 / 100 * 25 = 37.5.
     */
    private fun calculateMilestone(videoDuration: Double, milestonePercentage: Int): Double =
        videoDuration / 100 * milestonePercentage

    private fun hideLoading() {
        binding.loadingView.hide()
        binding.playerView.visibility = View.INVISIBLE
    }

    /**
     * Closing ends the host activity rather than popping the fragment.
     */
    private fun closeFragment() {
        requireActivity().finish()
    }

    /**
     * Returns true only when the player is in fullscreen, after leaving it; JwPlayerActivity then
     * keeps that back key from closing the screen.
     */
    fun handleBackPressed(): Boolean =
        if (player?.getFullscreen() == true) {
            player?.setFullscreen(false, true)
            true
        } else {
            // back pressed not handled
            false
        }

    private fun setupPlayer(config: PlayerConfig) {
        // The SDK delivers the player later through this callback, scoped to viewLifecycleOwner.
        // Storing it in player first lets the ?. calls elsewhere and the cleanup in onDestroy
        // reach it.
        binding.playerView.getPlayerAsync(requireActivity(), viewLifecycleOwner) { playerController ->
            player = playerController
            playerController.setup(config)
            keepScreenOnHandler = KeepScreenOnHandler(playerController, requireActivity().window)
            registerPlayerListeners(playerController)
        }
    }

// FullscreenListener
    override fun onFullscreen(fullscreenEvent: FullscreenEvent) {
        // Assumes the host is JwPlayerActivity, and the cast throws otherwise. With no action bar
        // nothing changes; otherwise the bar hides in fullscreen and shows again on exit.
        val actionBar = (activity as JwPlayerActivity).supportActionBar
        actionBar?.let {
            if (fullscreenEvent.fullscreen) {
                it.hide()
            } else {
                it.show()
            }
        }
    }

    // PlayerIdleListener
    override fun onIdle(event: IdleEvent) {
        showLoading()
        dispatchEvent(PlayerEffect.VideoStoppedEffect)
    }

    // PlayerPausedListener
    override fun onPause(event: PauseEvent) {
        dispatchEvent(PlayerEffect.VideoPausedEffect)
    }

    // EventSource
    override fun addEventObserver(observer: EventObserver): EventSubscription =
        eventSubject.subscribe(observer)

    // PlayStartedListener
    override fun onReady(event: ReadyEvent) {
        dispatchEvent(PlayerEffect.PlayerReadyEffect)
    }

    /**
     * Declared this far down, but it is initialized at construction with the other properties, so
     * it exists before any lifecycle or player callback dispatches to it.
     */
    private val eventSubject: EventRelay<PlayerEffect> = EventRelays.create()

    /**
     * Every PlayerEffect goes through this one relay to the observers added by addEventObserver,
     * whether it comes from a player callback, the lifecycle or handleModel.
     */
    fun dispatchEvent(event: PlayerEffect) {
        eventSubject.onNext(event)
    }

    // EventConsumer
    override fun accept(model: Any?) {
        // Any model that is not a ViewState makes this cast throw.
        handleModel(model as ViewState)
    }

    // ErrorMessageListener
    override fun onError(event: ErrorEvent) {
        val message = event.message
        dispatchEvent(PlayerEffect.VideoErrorEffect(message))
    }

    // PlaylistItemListener
    override fun onExternalMetadata(event: ExternalMetadataEvent) {
        // For cues set by sendMilestones the id is the percentage: 25, 50, 75 or 95.
        dispatchEvent(PlayerEffect.VideoProgressEffect(event.externalMetadata.id))
    }

    // CompleteListener
    override fun onComplete(event: CompleteEvent) {
        dispatchEvent(PlayerEffect.VideoCompletedEffect)
    }
}
