/*
 * Shows one Instagram embed in a WebView. Given HTML is loaded at once, or a placeholder if it is
 * empty. When only an id is known, the repository is asked for the HTML and the result replaces
 * the placeholder. An unfinished fetch is tracked both as the pending key and id pair and as the
 * live subscription. Detaching disposes the subscription, and reattaching restarts any fetch that
 * had not answered.
 */
package com.jaltevio.article.fragment

import repository.ArticleRepository
import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebSettings
import com.jaltevio.article.R
import com.jaltevio.sharedui.view.LollipopFixedWebView
import article.ArticleStateEvent
import scheduling.SchedulerProvider
import io.reactivex.disposables.Disposable
import timber.log.Timber

class InstagramContentTypeView(
    context: Context,
    instagramId: String,
    instagramHtml: String,
    key: ArticleStateEvent,
    articleRepository: ArticleRepository,
    schedulerProvider: SchedulerProvider
) : LollipopFixedWebView(context) {

    private val placeholderHtml: String = resources.getString(
        R.string.instagram_placeholder_html
    )

    lateinit var articleRepository: ArticleRepository

    lateinit var schedulerProvider: SchedulerProvider

    /**
     * Key and id of a fetch not yet answered. Either callback clears it, so a non-null value after
     * detach marks work to redo.
     */
    private var pendingRequest: Pair<ArticleStateEvent, String>? = null

    private var request: Disposable? = null

    init {
        this.articleRepository = articleRepository
        this.schedulerProvider = schedulerProvider
        setupWebView(key, instagramId, instagramHtml)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(
        key: ArticleStateEvent,
        instagramId: String,
        instagramHtml: String
    ) {
        Timber.d("#init: $key, $instagramId")
        id = R.id.instagram_webview
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        minimumHeight = resources.getDimensionPixelSize(R.dimen.instagram_post_min_height)
        isHorizontalScrollBarEnabled = false
        loadContent(instagramHtml)
        // Fetches only when an id exists and no HTML came with it, so in that case the placeholder
        // is what stays shown until the result arrives.
        if (instagramId.isNotEmpty() && instagramHtml.isEmpty()) {
            requestInstagramContent(key, instagramId)
        }
    }

    private fun requestInstagramContent(key: ArticleStateEvent, instagramId: String) {
        Timber.d("#requestInstagramContent")
        pendingRequest = key to instagramId
        // Threading comes from the scheduler provider's transformer. On error only a warning is
        // logged, and the placeholder already loaded remains.
        request = this.articleRepository.getInstagramLink(key, instagramId)
            .compose(schedulerProvider.singleTransformer())
            .subscribe({ html ->
                pendingRequest = null
                loadContent(html)
            }, { error ->
                pendingRequest = null
                Timber.w(error)
            })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On the first attach the request started in init is still set, so this only retries after
        // a detach has disposed an unanswered fetch.
        if (request == null) {
            pendingRequest?.let { requestInstagramContent(it.first, it.second) }
        }
    }

    override fun onDetachedFromWindow() {
        // Disposing stops a late result from loading into a detached view. pendingRequest is left
        // as it was, so reattaching can resume the fetch.
        request?.dispose()
        request = null
        super.onDetachedFromWindow()
    }

    private fun resolveHtml(instagramHtml: String): String {
        // Empty input, including an empty fetch result, falls back to the placeholder.
        return if (instagramHtml.isEmpty()) {
            placeholderHtml
        } else {
            wrapInDocument(instagramHtml)
        }
    }

    private fun loadHtml(html: String) {
        // Relative references in the embed resolve against this base URL.
        super.loadDataWithBaseURL("https://instagram.com", html, "text/html; charset=utf-8", "utf-8", null)
    }

    private fun loadContent(html: String) {
        loadHtml(resolveHtml(html))
    }

    companion object InstagramHtmlWrapper {
        private val TAG = InstagramContentTypeView::class.java.simpleName

        private fun wrapInDocument(html: String) = "<!DOCTYPE html><html><body>" +
            html
                .replace("<script async defer src=\"//", "<script async defer src=\"https://")
                .replace("max-width:658px;", "") +
            "</body></html>"
    }
}
