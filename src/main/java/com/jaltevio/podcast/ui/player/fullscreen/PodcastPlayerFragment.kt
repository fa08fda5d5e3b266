/*
 * Runs a full-screen podcast player screen that takes display states and one-off side effects from
 * a view model and sends user and lifecycle events back to it. In onViewCreated the fragment hands
 * itself and its view lifecycle to the view model. From then on, models arrive through render,
 * side effects through handleSideEffect, and every outgoing event passes through dispatch into a
 * publish subject. The shared isPlaying flag is set by the play/pause renderers and read in
 * onStart, where it chooses between a fresh open request and a Resume event. Playback buttons do
 * nothing until a BindControls side effect wires them to the activity's media controller.
 */
@file:OptIn(InternalMviKotlinApi::class)

package com.jaltevio.podcast.ui.player.fullscreen

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import viewbinding.viewBinding
import app.ui.RefreshListeners
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltevio.podcast.databinding.FragmentPodcastPlayerBinding
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerContract.Model
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerContract.SideEffect
import com.bumptech.glide.Glide
import podcast2.PodcastsInitializer
import podcast2.R
import jp.wasabeef.glide.transformations.BlurTransformation
import windowmetrics.screenWidth

internal class PodcastPlayerFragment : NetworkChecker(R.layout.fragment_podcast_player),
    ViewRenderer<Model>,
    ViewEvents<PodcastPlayerEvent> {

    private val binding by viewBinding(FragmentPodcastPlayerBinding::bind)
    private val viewModel: PodcastPlayerViewModel by viewModels()
    /**
     * A publish subject delivers each event only to observers subscribed at that moment, so events
     * dispatched before anything subscribes through events() are not buffered.
     */
    private val eventRelay = PublishSubject<PodcastPlayerEvent>()

    /**
     * Caches the configured logo after its first lookup in getPlaceholderDrawable.
     */
    private var placeholderDrawable: Drawable? = null
    /**
     * Set only by the play/pause button renderers. It stays false through showLoading, so onStart
     * reopens until a pause button has been shown.
     */
    private var isPlaying: Boolean = false

    companion object {
        /**
         * The extra keys here must match the ones read back in sendOpenEvent. A null description
         * is simply not stored, and reading it back then yields null.
         */
        fun createIntent(context: Context, mediaDescription: MediaDescriptionCompat?, openedFromPodcastCard: Boolean): Intent {
            return Intent(context, PodcastPlayerActivity::class.java)
                .putExtra("extra_opened_from_card", openedFromPodcastCard)
                .apply {
                    if (mediaDescription != null) {
                        putExtra("extra_media_description", mediaDescription)
                    }
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view lifecycle is passed so that the binding ends when the view is destroyed, not
        // when the fragment is.
        viewModel.attach(this, viewLifecycleOwner.essentyLifecycle())
    }

    override fun onDestroy() {
        dispatch(PodcastPlayerEvent.Destroy)
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // MediaControllerCompat returns null when no controller has been set on the activity, so
        // Stop may carry null.
        val controller = MediaControllerCompat.getMediaController(requireActivity())
        dispatch(PodcastPlayerEvent.Stop(controller))
    }

    override fun onStart() {
        super.onStart()
        // On the first start, or after the play button has been shown, the screen opens again from
        // the intent; while playing it only resumes.
        if (!isPlaying) {
            sendOpenEvent(true)
        } else {
            dispatch(PodcastPlayerEvent.Resume)
        }
    }

    override fun render(model: Model) {
        when (model) {
            is Model.Error -> {
                showSnackbar(model.message())
            }
            is Model.Loading -> {
                showLoading()
            }
            Model.PlayButton -> {
                showPlayButton()
            }
            Model.PauseButton -> {
                showPauseButton()
            }
            Model.Reset -> {
                resetPlayButton()
            }
            Model.Reopen -> {
                // This reopen goes through the event stream, whereas onStart calls viewModel.open
                // directly.
                sendOpenEvent(false)
            }
            else -> Unit
        }
    }

    fun handleSideEffect(sideEffect: SideEffect) {
        when (sideEffect) {
            SideEffect.Close -> {
                requireActivity().finish()
            }
            is SideEffect.Controls -> {
                setControlsEnabled(sideEffect.enabled())
            }
            is SideEffect.Artwork -> {
                showArtwork(sideEffect.url())
            }
            is SideEffect.Info -> {
                showEpisodeInfo(sideEffect.title(), sideEffect.description(), sideEffect.publishDate())
            }
            is SideEffect.Progress -> {
                setProgress(sideEffect.progress())
            }
            is SideEffect.Duration -> {
                showDuration(sideEffect.duration())
            }
            is SideEffect.SkipNext -> {
                setSkipNextEnabled(sideEffect.enabled())
            }
            is SideEffect.SkipPrevious -> {
                setSkipPreviousEnabled(sideEffect.enabled())
            }
            SideEffect.Connect -> {
                // The controller is read from the activity at the moment Connect arrives and is
                // passed on even if it is null.
                val controller = MediaControllerCompat.getMediaController(requireActivity())
                dispatch(PodcastPlayerEvent.Attach(controller))
            }
            SideEffect.BindControls -> {
                bindControls()
            }
            else -> Unit
        }
    }

    private fun sendOpenEvent(fromService: Boolean) {
        // The id, the description and the card flag all come from the current activity and its
        // launch intent, as written by createIntent.
        val id = OpenRequest(requireActivity())
        val description: MediaDescriptionCompat? = requireActivity().intent?.run {
            if (Build.VERSION.SDK_INT >= 33) {
                getParcelableExtra("extra_media_description", MediaDescriptionCompat::class.java)
            } else {
                getParcelableExtra<MediaDescriptionCompat>("extra_media_description")
            }
        }
        val openFromCard = requireActivity().intent.getBooleanExtra("extra_opened_from_card", false)
        val screenWidth = requireActivity().screenWidth

        // The true path calls the view model directly and skips the event relay. The false path
        // emits an Open event with the same four values.
        if (fromService) {
            viewModel.open(id, description, openFromCard, screenWidth)
        } else {
            dispatch(
                PodcastPlayerEvent.Open(id, description, openFromCard, screenWidth)
            )
        }
    }

    // Downscaled, transformed copy of the artwork as the screen background
    private fun loadImage(imageUrl: String) {
        // sizeMultiplier(0.1f) decodes at a tenth of the target size, about 108 px for a 1080 px
        // wide view. Blurring that small bitmap with radius 20 gives a cheap, soft backdrop.
        Glide.with(this)
            .load(imageUrl)
            .sizeMultiplier(0.1f)
            .transform(BlurTransformation(20))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(ensureImageView())
    }

    private fun setControlsEnabled(enabled: Boolean) {
        binding.run {
            skipNextButton.isEnabled = !enabled
            skipPreviousButton.isEnabled = !enabled
            seekBackwardButton.isEnabled = !enabled
            seekForwardButton.isEnabled = !enabled
            seekBar.isEnabled = !enabled
        }
    }

    private fun resetPlayButton() {
        binding.playPauseButton.apply {
            setImageResource(R.drawable.ic_pod_play)
            isEnabled = true
        }
        binding.progressBar.visibility = View.GONE
        isPlaying = false
    }

    private fun showArtwork(imageUrl: String?) {
        // A null or empty URL shows the configured app logo on black instead of fetching anything.
        if (!TextUtils.isEmpty(imageUrl)) {
            // The surface-variant colour fills the view until Glide cross-fades the real artwork
            // in.
            val placeholder = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.colorSurfaceVariant))
            binding.mainImage.setImageDrawable(placeholder)
            binding.mainImage.setBackground(null as Drawable?)
            binding.mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER)
            Glide.with(this)
                .load(imageUrl)
                .placeholder(placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.mainImage)
        } else {
            binding.mainImage.setImageDrawable(getPlaceholderDrawable())
            binding.mainImage.setBackgroundColor(Color.BLACK)
            binding.mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER)
        }

        // The blurred background is loaded for any non-null URL, independently of the branch
        // above.
        imageUrl?.let { loadImage(it) }
    }

    private fun showSnackbar(message: String) {
        RefreshListeners.show(binding.root, message)
    }

    private fun showPlayButton() {
        // Shares its effect with resetPlayButton: it shows the play icon, enables the button,
        // hides the spinner and clears isPlaying.
        binding.playPauseButton.setImageResource(R.drawable.ic_pod_play)
        binding.playPauseButton.isEnabled = true
        binding.progressBar.visibility = View.GONE
        isPlaying = false
    }

    private fun showPauseButton() {
        binding.playPauseButton.setImageResource(R.drawable.ic_pod_pause)
        binding.playPauseButton.isEnabled = true
        binding.progressBar.visibility = View.GONE
        isPlaying = true
    }

    private fun showLoading() {
        // The button is disabled while loading so that repeated taps cannot queue PlayPause
        // events. isPlaying is left unchanged.
        binding.playPauseButton.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun setSkipNextEnabled(enabled: Boolean) {
        binding.skipNextButton.isEnabled = enabled
    }

    private fun setSkipPreviousEnabled(enabled: Boolean) {
        binding.skipPreviousButton.isEnabled = enabled
    }

    private fun showEpisodeInfo(title: CharSequence, description: CharSequence, publishDate: String?) {
        binding.titleText.text = title
        // The description is treated as HTML, and LinkMovementMethod makes any links it contains
        // tappable.
        binding.descriptionText.text = description.toString().parseHtml()
        binding.descriptionText.movementMethod = LinkMovementMethod.getInstance()

        if (publishDate == null) {
            // INVISIBLE, unlike GONE, keeps the date's space so the surrounding layout does not
            // shift.
            binding.publishedDateText.visibility = View.INVISIBLE
        } else {
            binding.publishedDateText.visibility = View.VISIBLE
            binding.publishedDateText.text = publishDate
        }
    }

    private fun setProgress(progress: Int) {
        binding.seekBar.progress = progress
    }

    private fun showDuration(duration: Int) {
        // The seek bar works in milliseconds, while formatElapsedTime takes seconds. For example,
        // 3725000 ms becomes 3725 s and is shown as 1:02:05.
        binding.seekBar.max = duration
        binding.endTimeText.text = DateUtils.formatElapsedTime((duration / 1000).toLong())
    }

    private fun bindControls() {
        // The controller is captured once, so every listener below keeps using it even if the
        // activity's controller changes later. Calling this again replaces the earlier listeners.
        val controller = MediaControllerCompat.getMediaController(requireActivity())

        binding.playPauseButton.setOnClickListener { dispatch(PodcastPlayerEvent.PlayPause(controller)) }
        binding.seekForwardButton.setOnClickListener { dispatch(PodcastPlayerEvent.Forward(controller)) }
        binding.seekBackwardButton.setOnClickListener { dispatch(PodcastPlayerEvent.Back(controller)) }
        binding.skipNextButton.setOnClickListener { dispatch(PodcastPlayerEvent.SkipNext(controller)) }
        binding.skipPreviousButton.setOnClickListener { dispatch(PodcastPlayerEvent.SkipPrevious(controller)) }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // This runs for programmatic setProgress calls as well as drags, because fromUser
                // is ignored, so the elapsed-time label follows playback too.
                binding.startTimeText.text = DateUtils.formatElapsedTime((progress / 1000).toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // SeekStart is sent when the thumb is touched, and SeekTo with the final position
                // when it is released. No seek is sent while dragging.
                dispatch(PodcastPlayerEvent.SeekStart)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                dispatch(PodcastPlayerEvent.SeekTo(controller, seekBar.progress))
            }
        })
    }

    /**
     * The config is consulted only while the cache is empty.
     */
    private fun getPlaceholderDrawable() = placeholderDrawable ?: run {
        val config = PodcastsInitializer.getConfig()
        val drawable = config.placeHolderAppLogo
        placeholderDrawable = drawable
        drawable
    }

    // Reuses the background image view at index 0 of the root, or inserts one there
    private fun ensureImageView(): ImageView {
        // The background image is kept at child index 0 so that it is drawn before, and therefore
        // beneath, the other children. Later calls reuse it instead of adding a new one.
        return binding.root.getChildAt(0) as? ImageView ?: run {
            val view = ImageView(activity).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                adjustViewBounds = true
                // FIT_XY stretches the blurred image to fill the whole screen regardless of its
                // aspect ratio.
                scaleType = ImageView.ScaleType.FIT_XY
            }
            binding.root.addView(view, 0)
            view
        }
    }

    private fun String.parseHtml(): Spanned {
        // From API 24 the mode flag is required. Older versions only offer the one-argument
        // overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(this)
        }
    }

    override fun events(observer: Observer<PodcastPlayerEvent>): Disposable {
        // Each observer receives every event dispatched after it subscribes, until its Disposable
        // is disposed.
        return eventRelay.subscribe(observer)
    }

    /**
     * This is the single exit point for lifecycle callbacks, render, side effects and control
     * listeners.
     */
    fun dispatch(event: PodcastPlayerEvent) {
        eventRelay.onNext(event)
    }
}
