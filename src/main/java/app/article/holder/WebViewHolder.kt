/*
 * Loads an article's URL into a web view and switches between loading, error and page states by
 * toggling the visibility of the matching views. Binding stores the article and, when the network
 * is connected, starts a load with a 20-second timeout that stops loading and shows the error. Web
 * client callbacks end the cycle: a loaded page cancels the timeout, shows the page and makes
 * later binds do nothing, while a load error shows the error state with its retry button.
 */
package app.article.holder

import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import article.webcontent.WebContentBinding as WebViewBinding
import network.NetworkUtils
import app.webclient.ExternalLinkWebClient
import java.util.concurrent.TimeUnit

class WebViewHolder(
    private val binding: WebViewBinding
) : ArticleContentHolder(binding.root), ExternalLinkWebClient.ExternalLinkCallback {

    companion object {
        private val WEB_LOAD_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(20)
    }

    /**
     * Set only by onPageLoaded and never cleared, so the holder stays on the first page that
     * loaded.
     */
    private var pageLoaded = false
    /**
     * Null until the first bind; retry does nothing while it is null.
     */
    private var currentArticle: ArticleUi? = null

    init {
        // The holder starts in the loading state before any bind.
        showLoading()
        configureWebView()
        val retryButton: Button = binding.errorLayout.retryButton
        retryButton.setOnClickListener { retry() }
    }

    private fun stopAndShowError() {
        binding.webView.stopLoading()
        showError()
    }

    private fun configureWebView() {
        binding.webView.isHorizontalScrollBarEnabled = false
        binding.webView.isVerticalScrollBarEnabled = false
        binding.webView.settings.useWideViewPort = true
        binding.webView.setWebClientListeners(this)
    }

    private fun loadArticle() {
        val context = binding.webView.context
        // The timeout is scheduled before loadUrl, so a page that never finishes still ends in the
        // error state; offline, the error shows at once and no timeout is scheduled.
        if (NetworkUtils.isConnected(context)) {
            scheduleTimeout()
            binding.webView.loadUrl(currentArticle!!.url!!)
        } else {
            showError()
        }
    }

    private fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
        binding.errorLayout.root.visibility = View.GONE
        binding.webView.visibility = View.GONE
    }

    private fun showError() {
        binding.errorLayout.root.visibility = View.VISIBLE
        binding.webView.visibility = View.GONE
        binding.loadingView.visibility = View.GONE
    }

    private fun showWebView() {
        binding.webView.visibility = View.VISIBLE
        binding.loadingView.visibility = View.GONE
        binding.errorLayout.root.visibility = View.GONE
    }

    // stop loading and show the error if the page takes too long
    private fun scheduleTimeout() {
        binding.webView.postDelayedAction({ stopAndShowError() }, WEB_LOAD_TIMEOUT_MS)
    }

    private fun resetWebView() {
        // Called once the page loads, so the pending timeout cannot hide a page that already
        // loaded.
        binding.webView.cancelDelayedAction()
    }

    fun retry() {
        if (null == currentArticle) {
            return
        }
        loadArticle()
    }

    override fun bindContent(
        articleUi: ArticleUi,
        content: Content
    ) {
        // After onPageLoaded sets pageLoaded, every later bind returns here and no other article
        // is loaded.
        if (pageLoaded) {
            return
        }
        currentArticle = articleUi
        // isEmpty treats both a null and an empty url as missing, so the error shows without a
        // load.
        if (TextUtils.isEmpty(articleUi.url)) {
            showError()
            return
        }
        loadArticle()
    }

    override fun handleRenderProcessGone(
        didCrash: Boolean
    ): Boolean = false

    override fun onSameUrl() {
        // A request for the URL already shown scrolls the page back to the top.
        binding.webView.scrollTo(0, 0)
    }

    override fun onPageLoaded() {
        pageLoaded = true
        resetWebView()
        showWebView()
    }

    override fun onLoadError() {
        showError()
    }
}
