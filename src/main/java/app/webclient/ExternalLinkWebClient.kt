/*
 * A WebViewClient that intercepts link taps inside an article page and turns them into app events.
 * Taps within a second of the last accepted one are cancelled. Once external handling is enabled,
 * links that fail isExternalUrl are either turned into EventBus events or reported as same-URL
 * taps; other links load normally in the WebView. handledExternal, reset on each page start, stops
 * onPageLoaded from firing after a link was intercepted. Load errors other than host lookup and
 * renderer loss go to the optional callback.
 */
package app.webclient

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import core.R

import flavor.FlavorConfig

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import network.AppDomainMatcher

import app.events.AppEvent
import app.events.EventBus

import share.ShareUrlBuilder

class ExternalLinkWebClient(
    private val flavorConfig: FlavorConfig
) : WebViewClient() {

    /**
     * Null until setCallback is called; every callback use is null-safe, so events are dropped
     * while it is unset.
     */
    private var callback: ExternalLinkCallback? = null
    private var lastClickTime: Long = 0L
    private var repository: AppDomainMatcher? = null
    /**
     * Set when a tap was intercepted; cleared in onPageStarted.
     */
    private var handledExternal: Boolean = false
    /**
     * Until enableExternalHandling is called, shouldOverrideUrlLoading never intercepts a link,
     * though the debounce still applies.
     */
    private var externalHandlingEnabled: Boolean = false

    fun clearCallback() {
        callback = null
    }

    fun setCallback(callback: ExternalLinkCallback?) {
        this.callback = callback
    }

    fun enableExternalHandling() {
        externalHandlingEnabled = true
    }

    /**
     * Created on first use with the application context, so the matcher does not hold on to the
     * WebView's context.
     */
    private fun lazyRepository(context: Context): AppDomainMatcher {
        if (repository == null) {
            repository =
                AppDomainMatcher(flavorConfig, context.applicationContext)
        }
        return repository!!
    }

    private fun isExternalUrl(url: String): Boolean {
        // True only when the configured domain is non-empty, the URL contains it and contains no
        // "gallery"; such URLs are not intercepted.
        return with(flavorConfig.webViewDomain()) { this.isNotEmpty() && url.contains(this) && !url.contains("gallery") }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        handledExternal = false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        callback?.let {
            if (!handledExternal) {
                it.onPageLoaded()
            }
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // Host lookup failures are ignored here and in the overload below; every other error
        // reaches onLoadError.
        if (errorCode == ERROR_HOST_LOOKUP) {
            return
        }
        callback?.onLoadError()
    }

    @SuppressLint("NewApi")
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError
    ) {
        if (error.errorCode == ERROR_HOST_LOOKUP) {
            return
        }
        callback?.onLoadError()
    }

    @TargetApi(Build.VERSION_CODES.O)
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail): Boolean {
        // Without a callback it returns true, telling the WebView the lost renderer has been
        // handled.
        return callback?.handleRenderProcessGone(detail.didCrash()) ?: true
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        val currentTime = SystemClock.elapsedRealtime()
        // Taps under 1000 ms after the last accepted one return true, which cancels that load;
        // lastClickTime starts at 0, so the first tap passes.
        val timeElapsed = abs(currentTime - lastClickTime)
        if (timeElapsed < 1000) {
            return true
        }
        // Only accepted taps update the timestamp, so rapid repeated taps keep measuring from the
        // first accepted one.
        lastClickTime = SystemClock.elapsedRealtime()
        if (externalHandlingEnabled && !isExternalUrl(url)) {

            val context = view.context

            val expressDomain = context.getString(R.string.express_domain)
            val shareUrlBuilder = ShareUrlBuilder(url, expressDomain)

            // The host is taken from the URL by ShareUrlBuilder, using the express domain string
            // resource.
            return if (lazyRepository(context).isAppDomain(shareUrlBuilder.host(), true)) {

                // Gallery links on an app domain are still sent as external deep links instead of
                // article events.
                if (url.contains("gallery")) {
                    openExternally(url)
                } else {
                    val shareId = shareUrlBuilder.shareId()
                    val viewUrlId = ShareUrlBuilder(view.url!!, expressDomain).shareId()
                    // A link whose share id matches the page being shown only triggers onSameUrl,
                    // with no event emitted.
                    if (viewUrlId == shareId) {
                        callback?.onSameUrl()
                    } else {
                        handleGalleryUrl(url, shareId)
                    }
                }

                // Set on every intercepted path so onPageFinished skips onPageLoaded.
                handledExternal = true
                true
            } else {
                openExternally(url)
                handledExternal = true
                return true
            }
        }
        return false
    }

    private fun openExternally(url: String) {
        // Each call launches its own coroutine on the main dispatcher, so emitting the event does
        // not hold up the WebView callback.
        CoroutineScope(Dispatchers.Main).launch {
            EventBus.emit(
                AppEvent.ExternalDeepLinkClickedEvent(
                    url,
                    false
                )
            )
        }
    }

    private fun handleGalleryUrl(url: String, shareId: String) {
        CoroutineScope(Dispatchers.Main).launch {
            // An empty or non-numeric share id falls back to an external deep link; a numeric one
            // such as "123" emits an article event, while "12a" does not.
            if (TextUtils.isEmpty(shareId) || !shareId.isNumeric()) {
                EventBus.emit(
                    AppEvent.ExternalDeepLinkClickedEvent(
                        url,
                        false
                    )
                )
            } else {
                EventBus.emit(
                    AppEvent.ArticleDeepLinkClickedEvent(
                        url,
                        shareId
                    )
                )
            }
        }
    }

    private fun String.isNumeric(): Boolean {
        return numberPattern.matches(this)
    }

    /**
     * Implemented by the hosting screen to react to page loads, errors, same-URL taps and renderer
     * loss.
     */
    interface ExternalLinkCallback {
        fun onSameUrl()
        fun onPageLoaded()
        fun onLoadError()
        fun handleRenderProcessGone(didCrash: Boolean): Boolean
    }

    companion object {
        /**
         * Allows an optional sign, digits and an optional decimal part, so "1.5" and "-7" count as
         * numeric.
         */
        private val numberPattern = Regex("[+-]?\\d*(\\.\\d+)?")
    }
}
