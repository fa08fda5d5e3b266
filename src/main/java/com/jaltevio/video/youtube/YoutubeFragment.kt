/*
 * Shows a YouTube player and turns its callbacks into MVI view events, while rendering store
 * models back onto the player. On view creation it embeds the player fragment, binds to the view
 * model, and reads the VideoInput from the launching intent. When an Active model arrives, it
 * starts player initialization and asks for a load; on success it hands the player, with itself as
 * state and fullscreen listener, back as PlayerReady. render and onInitializationSuccess read
 * videoInput, so it must already be set when they run. Every event goes through one publish
 * subject that the view model subscribes to.
 */
@file:OptIn(InternalMviKotlinApi::class)

package com.jaltevio.video.youtube

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.viewModels
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment
import com.jaltevio.podcast.ui.player.fullscreen.NetworkChecker
import com.jaltevio.video.R
import com.jaltevio.video.util.VideoInput
import com.jaltevio.video.youtube.YoutubeStore.Model

class YoutubeFragment :
    NetworkChecker(R.layout.fragment_youtube_video),
    ViewRenderer<Model>,
    ViewEvents<Event>,
    YouTubePlayer.OnInitializedListener,
    YouTubePlayer.PlayerStateChangeListener,
    YouTubePlayer.OnFullscreenListener {

    /**
     * A publish subject only delivers to observers subscribed at the moment of onNext, so events
     * sent before the view model binds are dropped.
     */
    private val eventRelay = PublishSubject<Event>()
    private val viewModel: YoutubeViewModel by viewModels()
    /**
     * Created once per fragment instance, so a new view reuses the same player fragment.
     */
    private val playerFragment: YouTubePlayerFragment = YouTubePlayerFragment.newInstance()
    /**
     * Assigned at the end of onViewCreated from the intent extras.
     */
    private lateinit var videoInput: VideoInput

    override fun render(model: Model) {
        when (model) {
            Model.Idle -> Unit
            is Model.Active -> {
                // Each Active render starts a new initialization, which answers through
                // onInitializationSuccess or onInitializationFailure on this fragment.
                playerFragment.initialize(resources.getString(R.string.youtube_dev_key), this)
                dispatchEvent(Event.LoadRequested(videoInput))
            }
        }
    }

    override fun onAdStarted() {
        dispatchEvent(Event.AdStarted)
    }

    override fun onError(errorReason: YouTubePlayer.ErrorReason) {
        dispatchEvent(Event.Error(errorReason.name))
    }

    /**
     * Leaving fullscreen counts as done: Finished is sent first, then the back press, which
     * YoutubeActivity turns into finish().
     */
    override fun onFullscreen(isFullscreen: Boolean) {
        if (!isFullscreen) {
            dispatchEvent(Event.Finished)
            requireActivity().onBackPressed()
        }
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        youTubeInitializationResult: YouTubeInitializationResult
    ) {
        // The result's enum name is used as the error message.
        dispatchEvent(Event.Error(youTubeInitializationResult.name))
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider,
        youTubePlayer: YouTubePlayer,
        wasRestored: Boolean
    ) {
        // Only the video id is passed on, taken from the input read in onViewCreated.
        val content = videoInput.content.videoId
        dispatchEvent(
            Event.PlayerReady(
                youTubePlayer,
                this,
                this,
                content,
                wasRestored
            )
        )
    }

    override fun onLoaded(s: String) {
        dispatchEvent(Event.Loaded)
    }

    override fun onLoading() = Unit

    override fun onVideoEnded() {
        dispatchEvent(Event.Finished)
    }

    override fun onVideoStarted() {
        dispatchEvent(Event.VideoStarted)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // YouTubePlayerFragment is a platform fragment, so it goes through the activity's platform
        // fragment manager rather than the AndroidX one.
        requireActivity().fragmentManager.beginTransaction()
            .replace(R.id.youtube_player_view_container, playerFragment)
            .commit()
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())

        val bundle = requireActivity().intent.getBundleExtra(EXTRA_BUNDLE)
        // The typed getParcelable overload is only available from API 33
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle?.getParcelable(EXTRA_CONFIG, VideoInput::class.java)
        } else {
            bundle?.getParcelable(EXTRA_CONFIG)
        }
        // Fails with an exception when the intent lacks the bundle or the config, as happens if
        // the activity was started without createIntent.
        videoInput = parcelable!! as VideoInput
    }

    fun dispatchEvent(event: Event) {
        eventRelay.onNext(event)
    }

    override fun events(observer: Observer<Event>): Disposable = eventRelay.subscribe(observer)

    companion object {
        private const val EXTRA_BUNDLE = "extra_bundle"
        private const val EXTRA_CONFIG = "extra_config"

        // Wraps the config in a nested bundle under EXTRA_BUNDLE, the same layout onViewCreated
        // reads back.
        fun createIntent(context: Context, videoInput: VideoInput): Intent {
            return Intent(context, YoutubeActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putParcelable(EXTRA_CONFIG, videoInput)
                putExtra(EXTRA_BUNDLE, bundle)
            }
        }
    }
}
