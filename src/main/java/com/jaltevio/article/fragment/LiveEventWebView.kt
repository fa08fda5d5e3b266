/*
 * Hosts a live-event page in an inflated layout holding a WebView, a progress bar and an error
 * view, and the show helpers leave exactly one of them visible. loadArticleUrl is the entry point:
 * it stores the URL and clears the error flags. It then either loads and configures the WebView,
 * or shows the error view when the URL is empty or the device is offline. Callbacks from the
 * external-link web client then reveal the page or lock in the error state. When the renderer
 * process goes away, the WebView is swapped for a fresh one at the same child index and then
 * either reloaded or left on the error view.
 */
package com.jaltevio.article.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.jaltevio.article.R
import com.jaltevio.sharedui.view.LollipopFixedWebView
import d8.LiveEventBinding
import flavor.FlavorConfig
import di.article.ArticleGraph
import registry.ComponentRegistry
import javax.inject.Inject
import network.NetworkStatus
import timber.log.Timber
import app.webclient.ExternalLinkWebClient

/** A custom view that handles live event WebView display and error handling. */
class LiveEventWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ArticleBaseView(context, attrs),
    ExternalLinkWebClient.ExternalLinkCallback {
    private lateinit var binding: LiveEventBinding
    private var errorVisible = false
    /**
     * Set by onLoadError and cleared only by resetState. While set, onPageLoaded is ignored, so a
     * later page-finished event cannot hide the error view.
     */
    private var errorLocked = false
    private var articleUrl = ""
    private lateinit var webView: LollipopFixedWebView
    private var webClient: ExternalLinkWebClient = ExternalLinkWebClient(ComponentRegistry.get(ArticleGraph::class.java).flavorConfig())
    @Inject lateinit var flavorConfig: FlavorConfig
    private val networkChecker: NetworkStatus = ComponentRegistry.get(ArticleGraph::class.java).networkStatus()

    init {
        initView()
        initializeViews()
        setupRetryButton()
    }

    private fun initView() {
        binding = LiveEventBinding.inflate(LayoutInflater.from(context), this)
    }

    private fun initializeViews() {
        webView = binding.webViewLiveEvent
    }

    private fun setupRetryButton() {
        binding.errorView.retryButton.setOnClickListener { retryLoading(it) }
    }

    private fun retryLoading(view: View) {
        showLoadingState()
        // Repeats the URL last passed to loadArticleUrl. An empty URL goes straight back to the
        // error view.
        loadArticleUrl(articleUrl)
    }

    /**
     * Runs after loadUrl on every load that passes the URL and network check. Settings, clients
     * and the touch listener are therefore applied to whichever WebView is current, including one
     * rebuilt by recreateWebView.
     */
    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun configureWebView() {
        with(webView) {
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            settings.useWideViewPort = true
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = webClient
            webChromeClient = WebChromeClient()
            setOnTouchListener(touchListener)
        }
        // Registering this view as the callback lets the client call onPageLoaded, onLoadError and
        // onSameUrl here.
        webClient.setCallback(this)
        setupRendererPriority()
    }

    /**
     * A press re-enables the client's external handling before the page reacts to it. Returning
     * false leaves the event for the WebView to process.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val touchListener =
        View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> webClient.enableExternalHandling()
                MotionEvent.ACTION_UP -> v.performClick()
            }
            false
        }

    private fun setupRendererPriority() {
        // setRendererPriorityPolicy exists only from API 26. Passing true lets the system lower
        // the renderer's priority while the view is not visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)
        }
    }

    private fun showLoadingState() {
        binding.progressBar.visibility = View.VISIBLE
        webView.visibility = View.GONE
        binding.errorView.root.visibility = View.GONE
    }

    /**
     * Called at the start of every load, so an earlier error no longer blocks onPageLoaded.
     */
    private fun resetState() {
        errorLocked = false
        errorVisible = false
    }

    /** Replaces the current WebView with a fresh one at the same position. */
    private fun recreateWebView() {
        // Reusing the old id and child index puts the new WebView in the old one's place in the
        // layout. The old one is destroyed only after it is removed.
        val newWebView = buildWebView(context)
        newWebView.id = webView.id
        val index = indexOfChild(webView)
        removeView(webView)
        webView.destroy()
        webView = newWebView
        addView(newWebView, index)
    }

    /**
     * didCrash false means the system killed the renderer to reclaim memory, so the page is
     * silently reloaded. A real crash leaves the error view up. Returning true tells the WebView
     * the loss was handled.
     */
    override fun handleRenderProcessGone(didCrash: Boolean): Boolean {
        if (!didCrash) {
            Timber.w("System killed the WebView rendering process to reclaim memory. Recreating...")

            // Grab the URL before destroying the old WebView
            val currentUrl = webView.url

            recreateWebView()
            // Restore the state transparently
            loadArticleUrl(currentUrl!!)
        } else {
            Timber.w("The WebView rendering process crashed!")
            recreateWebView()

            // Cannot be recovered automatically if the renderer actually crashed
            onLoadError()
        }

        return true
    }

    /**
     * Called when the same URL is opened again. It focuses the page and scrolls it to the top on a
     * later UI pass.
     */
    override fun onSameUrl() {
        webView.requestFocus()
        webView.post { scrollToTop(webView) }
    }

    override fun onPageLoaded() {
        if (errorLocked) return
        showWebView()
        errorVisible = false
    }

    override fun onLoadError() {
        showErrorState()
        errorVisible = true
        errorLocked = true
    }

    fun loadArticleUrl(url: String) {
        articleUrl = url
        resetState()
        // An empty URL or offline status skips loading and shows the error view without setting
        // errorLocked.
        if (url.isNotEmpty() && networkChecker.isOnline()) {
            webView.loadUrl(url)
            configureWebView()
        } else {
            showErrorState()
        }
    }

    private fun scrollToTop(webView: WebView) {
        webView.scrollTo(0, 0)
    }

    private fun showWebView() {
        binding.progressBar.visibility = View.GONE
        webView.visibility = View.VISIBLE
        binding.errorView.root.visibility = View.GONE
    }

    private fun showErrorState() {
        binding.progressBar.visibility = View.GONE
        webView.visibility = View.GONE
        binding.errorView.root.visibility = View.VISIBLE
    }

    /* --- Factory & Utils---*/
    companion object {
        /**
         * Built to match the inflated WebView: full width, wrapping height, the same id, and not
         * focusable.
         */
        private fun buildWebView(context: Context) =
            LollipopFixedWebView(
                context,
            ).apply {
                layoutParams =
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                id = R.id.webViewLiveEvent
                isFocusable = false
                isFocusableInTouchMode = false
            }
    }
}
