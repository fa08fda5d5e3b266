/*
 * A FrameLayout that switches among three states kept in errorType: hidden for CONTENT, a spinner
 * with loading texts for LOADING, and an image, error texts and a retry button for ERROR. setState
 * stores the code and updateState redraws from it. Pressing the button moves back to LOADING and
 * then calls the registered OnTryAgainListener. The init block adds the inflated layout and
 * applies the starting value 0, so a new view starts in the loading state.
 */
package com.jaltevio.welverix.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.resources.R
import databinding.NewsDigestErrorViewBinding

class WelveRixErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflated without a parent, so init must add its root to this layout.
     */
    private val binding = NewsDigestErrorViewBinding.inflate(LayoutInflater.from(context))

    /**
     * Only setState writes this; a value outside the three constants is stored before updateState
     * throws IllegalArgumentException.
     */
    var errorType: Int = 0
        private set

    private var tryAgainListener: OnTryAgainListener? = null

    private fun retry() {
        // Go back to the loading state before asking the listener to retry
        setState(LOADING)

        // With no listener set, the view stays in the loading state.
        tryAgainListener?.onTryAgain()
    }

    private fun showErrorState() {
        visibility = VISIBLE

        binding.errorImage.visibility = VISIBLE
        binding.loadingIndicator.visibility = GONE
        binding.titleText.text = resources.getString(R.string.error_title)
        binding.descriptionText.text = resources.getString(R.string.error_description)
        binding.tryAgainButton.visibility = VISIBLE
        // Each time the error state is shown, the click listener is set again, replacing the
        // previous one.
        binding.tryAgainButton.setOnClickListener { retry() }
    }

    private fun showLoadingState() {
        visibility = VISIBLE

        binding.errorImage.visibility = GONE
        binding.loadingIndicator.visibility = VISIBLE
        binding.titleText.text = resources.getString(R.string.loading_title)
        binding.descriptionText.text = resources.getString(R.string.loading_description)
        binding.tryAgainButton.visibility = GONE
    }

    private fun updateState() {
        when (errorType) {
            CONTENT -> hide()
            ERROR -> showErrorState()
            LOADING -> showLoadingState()
            else -> throw IllegalArgumentException("Unknown error: $errorType")
        }
    }

    fun setState(type: Int) {
        errorType = type
        updateState()
    }

    fun setOnTryAgainListener(listener: OnTryAgainListener?) {
        tryAgainListener = listener
    }

    interface OnTryAgainListener {
        fun onTryAgain()
    }

    private fun hide() {
        visibility = GONE
    }

    companion object {
        const val LOADING = 0
        const val ERROR = 1
        /**
         * With LOADING at 0, the default errorType selects the loading state.
         */
        const val CONTENT = -1
    }

    init {
        addView(binding.root)
        setState(errorType)
    }
}
