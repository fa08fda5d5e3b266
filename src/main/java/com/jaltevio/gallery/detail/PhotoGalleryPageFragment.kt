/*
 * Shows one photo in the detail pager. It reads the image from its arguments, loads it with Glide
 * over a placeholder of the image's size, and watches zoom and touch. Zoom changes pass the view's
 * current scale on to a VisibilityListener. A confirmed single tap checks whether the navigation
 * bar is showing and asks that listener to hide or show the system bars. The listener comes from
 * newInstance, or after the page is recreated from a parent fragment or activity that implements
 * it.
 */
package com.jaltevio.gallery.detail

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import com.jaltevio.domain.model.ImageContentType
import com.jaltevio.gallery.databinding.FragmentPhotoGalleryPageBinding
import com.bumptech.glide.Glide
import di.gallery.GalleryComponent
import registry.ComponentRegistry
import shape.CornersType
import ui.placeholder.R
import viewbinding.viewBinding as viewBindings

class PhotoGalleryPageFragment : BasePageFragment(R.layout.fragment_photo_gallery_page) {

    /**
     * Looked up from the registry on first use, in onViewCreated.
     */
    val placeholderProvider by lazy { ComponentRegistry.get(GalleryComponent::class.java).placeholderDrawableProvider() }

    /**
     * Set by newInstance; a recreated page falls back to a host that implements it.
     */
    private lateinit var visibilityListener: VisibilityListener

    /**
     * A recreated page has no listener set, because it was never stored in the arguments. It then
     * tries the parent fragment and then the activity, and returns null if neither implements the
     * interface, so the calls do nothing.
     */
    private fun listener(): VisibilityListener? =
        if (::visibilityListener.isInitialized) visibilityListener
        else (parentFragment as? VisibilityListener) ?: (activity as? VisibilityListener)

    private val binding by viewBindings(FragmentPhotoGalleryPageBinding::bind)

    private val zoomListener = object : OnZoomChangedListener {
        override fun onZoomChanged(zoom: Float) {
            // The zoom value passed in is not used; the view's current scale is sent instead.
            listener()?.onScaleChanged(binding.image.scale)
        }
    }

    private val gestureDetector = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
        @Suppress("DEPRECATION")
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val isShowing = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // A non-zero bottom inset for the navigation bar counts as the bars showing.
                requireActivity().window.decorView.rootWindowInsets
                    .getInsets(WindowInsets.Type.navigationBars()).bottom != 0
            } else {
                requireActivity().window.decorView.systemUiVisibility and
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0
            }
            if (isShowing) {
                listener()?.hideSystemUi()
            } else {
                listener()?.showSystemUi()
            }
            // Returning true marks the tap as consumed.
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            return super.onDoubleTap(e)
        }

        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
        }
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if there are no arguments, and the check below throws IllegalArgumentException if
        // the image is missing or null.
        val args = requireArguments()
        val item = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("image", ImageContentType::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<ImageContentType>("image")
            }
            )
            ?: throw IllegalArgumentException("Missing argument: ImageContentType")

        placeholderProvider.trackView(TAG, view)
        setupZoomAndTouch()
        loadImage(item)
    }

    /**
     * Uses the item's own width and height, square corners, and TAG as the same id passed to
     * trackView.
     */
    private fun createPlaceholder(imageWidth: Int, imageHeight: Int): Drawable {
        return placeholderProvider.createPlaceholder(
            context = requireContext(),
            viewId = TAG,
            imageWidth = imageWidth,
            imageHeight = imageHeight,
            placeholderColorRes = R.color.colorSurfaceDark,
            cornersType = CornersType.Default,
            cornersRadius = 0f,
            useDefaultSizeEstimator = false
        )
    }

    private fun loadImage(item: ImageContentType) {
        // dontAnimate swaps the placeholder for the loaded image with no transition.
        Glide.with(binding.image.context)
            .load(item.imageUrl)
            .placeholder(createPlaceholder(item.width, item.height))
            .dontAnimate()
            .into(binding.image)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupZoomAndTouch() {
        binding.image.setOnZoomChangedListener(zoomListener)
        binding.image.setOnTouchListener { v, event -> handleTouch(v, event) }
    }

    private fun handleTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Events the detector leaves unhandled fall through to the image view's own touch
        // handling, which zooms and pans.
        return gestureDetector.onTouchEvent(motionEvent)
    }

    companion object {
        /**
         * The simple class name, shared by every page.
         */
        private val TAG = PhotoGalleryPageFragment::class.java.simpleName

        /**
         * Only the image goes into the Bundle. The listener is kept on this instance alone, which
         * is why listener() has a fallback.
         */
        fun newInstance(
            image: ImageContentType?,
            visibilityListener: VisibilityListener
        ): PhotoGalleryPageFragment {
            return PhotoGalleryPageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("image", image)
                }
                this.visibilityListener = visibilityListener
            }
        }
    }
}
