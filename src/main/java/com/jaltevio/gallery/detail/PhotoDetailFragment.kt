/*
 * Shows a full-screen, swipeable set of photos that opens at the position given in its arguments,
 * with a "Photo n of m" counter that fades in and then out. Pages call back through
 * VisibilityListener. Zooming in locks paging and hides the counter, and a tap shows or hides the
 * system bars. A main-thread handler hides the bars three seconds after the view is created or the
 * window regains focus. Inset or visibility callbacks replay the counter fade whenever the
 * navigation bar comes back.
 */
package com.jaltevio.gallery.detail

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.activity.addCallback
import androidx.core.view.WindowCompat
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.jaltevio.domain.model.ImageContentType
import com.jaltevio.gallery.databinding.FragmentPhotoDetailBinding
import ui.placeholder.R
import viewbinding.viewBinding as viewBindings
import java.util.Locale
import java.util.concurrent.TimeUnit

class PhotoDetailFragment : BaseDetailFragment(R.layout.fragment_photo_detail), VisibilityListener {

    private val binding by viewBindings(FragmentPhotoDetailBinding::bind)

    /**
     * Read only through the decorView getter, so the activity is first looked up on that access
     * and the fragment must be attached by then.
     */
    private val decorViewLazy = lazy { requireActivity().window.decorView }

    private var images: List<ImageContentType>? = null

    /**
     * Starts together with fadeIn but waits HIDE_DELAY_MILLIS. The counter is fully shown at 500
     * ms, stays until 3000 ms and is gone at 4000 ms.
     */
    private val fadeOut by lazy {
        ObjectAnimator.ofFloat(binding.photoCount, "alpha", 1f, 0f).apply {
            duration = 1000
            startDelay = HIDE_DELAY_MILLIS
        }
    }

    private val fadeIn by lazy {
        ObjectAnimator.ofFloat(binding.photoCount, "alpha", 0f, 1f).apply {
            duration = 500
        }
    }

    // Hides the system bars once the delay posted by scheduleHide() has elapsed.
    private val hideHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(ignored: Message) {
            hideSystemUi()
        }
    }

    private fun startFades() {
        fadeIn.start()
        fadeOut.start()
    }

    /**
     * Removing any pending message first keeps at most one hide queued, so each call restarts the
     * full three-second countdown.
     */
    private fun scheduleHide() {
        cancelHide()
        hideHandler.sendEmptyMessageDelayed(0, HIDE_DELAY_MILLIS)
    }

    private fun cancelHide() = hideHandler.removeMessages(0)

    /**
     * Returns an empty title when no list was set or it is empty. For position 2 of five images it
     * gives "Photo 3 of 5".
     */
    private fun formatPageTitle(position: Int): String {
        val list = images ?: return ""
        if (list.isEmpty()) return ""
        // A fixed locale keeps the digits the same whatever the device language is.
        return String.format(Locale.UK, "Photo %1\$d of %2\$d", position + 1, list.size)
    }

    private fun setupPager(list: ArrayList<ImageContentType>?, position: Int) {
        val adapter = PhotoPagerAdapter(this, list!!, this)
        binding.viewPager.adapter = adapter
        // Passing false jumps straight to the start page instead of scrolling through the pages
        // before it.
        binding.viewPager.setCurrentItem(position, false)
        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // Each page change rewrites the counter and replays the fade so the new number is
                // seen.
                override fun onPageSelected(page: Int) {
                    binding.photoCount.text = formatPageTitle(page)
                    startFades()
                }
            }
        )
    }

    private fun setupWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            decorView.setOnApplyWindowInsetsListener { view, insets ->
                handleApplyInsets(view, insets)
            }
        } else {
            @Suppress("DEPRECATION")
            decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                handleSystemUiVisibilityChanged(visibility)
            }
        }
        // The bars start out visible, and the pending message from scheduleHide hides them later.
        showSystemUi()
    }

    private fun handleApplyInsets(view: View, insets: WindowInsets): WindowInsets {
        // The insets still go through the view's default handling, and that result is returned
        // unchanged.
        val result = view.onApplyWindowInsets(insets)
        if (result.isVisible(WindowInsets.Type.navigationBars())) {
            startFades()
        }
        return result
    }

    private fun handleSystemUiVisibilityChanged(visibility: Int) {
        // A cleared hide-navigation bit means the navigation bar is showing, for example after a
        // swipe reveals it.
        if (visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0) {
            startFades()
        }
    }

    private fun handleWindowFocusChanged(hasFocus: Boolean) {
        // Losing focus cancels the pending hide, so the bars are not hidden while the window lacks
        // focus.
        if (hasFocus) scheduleHide() else cancelHide()
    }

    private val windowFocusListener =
        ViewTreeObserver.OnWindowFocusChangeListener { handleWindowFocusChanged(it) }

    private fun observeWindowFocus(view: View) {
        // The listener sits on the activity's decor view, which outlives this fragment's view, so
        // onDestroyView must remove it.
        decorView.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
    }

    override fun onScaleChanged(scale: Float) {
        // Above 1.0 the pager stops taking input so drags pan the zoomed image instead of changing
        // page. The counter is also hidden.
        if (scale > 1.0) {
            binding.viewPager.isUserInputEnabled = false
            binding.photoCount.visibility = View.GONE
        } else {
            binding.viewPager.isUserInputEnabled = true
            binding.photoCount.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so back pops the navigation stack only while this
        // fragment is alive.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            findNavController().popBackStack()
        }
    }

    override fun onDestroyView() {
        decorView.viewTreeObserver.removeOnWindowFocusChangeListener(windowFocusListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Drops a queued hide so hideSystemUi, which calls requireActivity, does not run after the
        // fragment is destroyed.
        cancelHide()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lazy animators keep the view they were first built with, so a recreated view has to
        // be set as their target again.
        fadeIn.setTarget(binding.photoCount)
        fadeOut.setTarget(binding.photoCount)
        observeWindowFocus(view)
        scheduleHide()
        setupWindowInsets()

        val args = arguments
        val list: ArrayList<ImageContentType>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args?.getParcelableArrayList("photos", ImageContentType::class.java)
        } else {
            @Suppress("DEPRECATION")
            args?.getParcelableArrayList("photos")
        }
        images = list
        // Bundle.getInt gives 0 when "position" is absent, so the pager then opens on the first
        // photo.
        val position = args!!.getInt("position")

        // Sets the title before the pager is set up, so the first page shows a count even if no
        // page-selected callback has run yet.
        binding.photoCount.text = formatPageTitle(position)
        setupPager(images as ArrayList<ImageContentType>?, position)
        startFades()
    }

    override fun showSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Lets content draw behind the bars; then only the navigation bar is shown again.
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
            decorView.windowInsetsController?.show(WindowInsets.Type.navigationBars())
        } else {
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    override fun hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
            val controller = decorView.windowInsetsController
            // Hides both bars, and a swipe from the edge shows them for a short time.
            controller?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller?.hide(WindowInsets.Type.systemBars())
        } else {
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE
        }
    }

    val decorView: View
        get() {
            return decorViewLazy.value
        }

    companion object {
        /**
         * 3000 ms, used both as the hide delay and as fadeOut's start delay, so the counter fades
         * as the bars hide.
         */
        private val HIDE_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(3)
    }
}
