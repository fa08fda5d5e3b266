/*
 * While the fragment is started, it rebuilds its media controller on each host player event and
 * mirrors the session's metadata and playback state in the view. The controller exists only from
 * the first successful connect after onStart until onStop. Playing, buffering, connecting or
 * paused shows the bar; any other state, or none, hides it. The buttons send play, pause or stop
 * through the controller.
 */
package miniplayer

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.fragment.app.Fragment
import app.podcast.binding.MiniPlayerBinding
import com.bumptech.glide.Glide
import com.jaltevio.essexlive.R
import io.reactivex.disposables.Disposable
import playback.PlaybackControlsHost
import player.DefaultPodcastPlayerNavigator
import podcast2.PodcastsInitializer
import viewbinding.viewBinding

/**
 * The small player at the bottom of its host: the current episode, play / pause and close. It
 * asks the host to show it while an episode is playing or paused and to hide it otherwise.
 */
class PodcastMiniPlayerFragment : Fragment(R.layout.fragment_mini_player) {

    private val binding by viewBinding(MiniPlayerBinding::bind)
    private var controller: MediaControllerCompat? = null
    private var playerEvents: Disposable? = null

    /**
     * The activity is cast on every use, so a host that does not implement PlaybackControlsHost
     * throws a ClassCastException.
     */
    private val host: PlaybackControlsHost get() = requireActivity() as PlaybackControlsHost

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        // State changes from the session show the bar animated; the first state read in connect
        // shows it without animation.
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = showState(state, true)

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) = showMetadata(metadata)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnMiniPlayerPlayPause.setOnClickListener { togglePlayback() }
        binding.btnMiniPlayerClose.setOnClickListener {
            controller?.transportControls?.stop()
            host.hidePlaybackControls()
        }
        binding.root.setOnClickListener {
            DefaultPodcastPlayerNavigator.openFullscreenPlayer(requireActivity(), controller?.metadata?.description)
        }
    }

    override fun onStart() {
        super.onStart()
        // Every event reconnects. connect returns early while the browser is not connected, so a
        // later event retries.
        playerEvents = host.getPlayerEvents().subscribe { connect() }
    }

    /**
     * Stops listening first, so no player events or session callbacks arrive, and controller stays
     * null until the next onStart connects again.
     */
    override fun onStop() {
        playerEvents?.dispose()
        controller?.unregisterCallback(controllerCallback)
        controller = null
        super.onStop()
    }

    fun resumePlayback() {
        controller?.transportControls?.play()
    }

    private fun connect() {
        val mediaBrowser = host.getMediaBrowser()
        if (!mediaBrowser.isConnected) return
        // The callback is removed from the old controller first, so repeated events never leave
        // two controllers calling back.
        controller?.unregisterCallback(controllerCallback)
        controller = MediaControllerCompat(requireContext(), mediaBrowser.sessionToken).also {
            it.registerCallback(controllerCallback)
            showMetadata(it.metadata)
            showState(it.playbackState, false)
        }
    }

    private fun togglePlayback() {
        // Buffering counts as playing, so a tap while buffering pauses. Paused, stopped or no
        // state sends play.
        val controller = controller ?: return
        when (controller.playbackState?.state) {
            PlaybackStateCompat.STATE_PLAYING,
            PlaybackStateCompat.STATE_BUFFERING -> controller.transportControls.pause()
            else -> controller.transportControls.play()
        }
    }

    private fun showState(state: PlaybackStateCompat?, animated: Boolean) {
        // binding needs a view, so session callbacks that arrive without one are dropped.
        if (view == null) return
        when (state?.state) {
            PlaybackStateCompat.STATE_PLAYING,
            PlaybackStateCompat.STATE_BUFFERING,
            PlaybackStateCompat.STATE_CONNECTING -> {
                binding.btnMiniPlayerPlayPause.setImageResource(R.drawable.ic_pod_pause)
                showControls(animated)
            }
            PlaybackStateCompat.STATE_PAUSED -> {
                binding.btnMiniPlayerPlayPause.setImageResource(R.drawable.ic_pod_play)
                showControls(animated)
            }
            else -> host.hidePlaybackControls()
        }
    }

    private fun showControls(animated: Boolean) {
        if (animated) host.showPlaybackControlsAnimated() else host.showPlaybackControls()
    }

    private fun showMetadata(metadata: MediaMetadataCompat?) {
        if (view == null || metadata == null) return
        val description = metadata.description
        binding.tvMiniPlayerTitle.text = description.title
        binding.tvMiniPlayerArtist.text = description.subtitle
        // Glide.with(this) ties the load to this fragment's lifecycle, and the app logo
        // placeholder shows while the art loads.
        Glide.with(this)
            .load(description.iconUri)
            .placeholder(PodcastsInitializer.getConfig().placeHolderAppLogo)
            .into(binding.ivMiniPlayerAlbumArt)
    }

    companion object {
        fun newInstance() = PodcastMiniPlayerFragment()
    }
}
