package com.jaltevio.article.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebChromeClient
import flavor.FlavorConfig
import component.AppComponent
import network.NetworkUtils
import app.webclient.ExternalLinkWebClient

class MirrorWebView(context: Context, attrs: AttributeSet?) : ArticleBaseWebView(context, attrs) {
    private val flavorConfig: FlavorConfig = AppComponent.get(context).flavorConfig()

    private var webClient: ExternalLinkWebClient = ExternalLinkWebClient(flavorConfig)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var delayedAction: Runnable? = null

    init {
        setWebViewClient(webClient)
        webChromeClient = WebChromeClient()

        configureSettings(NetworkUtils.isConnected(context))

        // Only ACTION_DOWN counts as user interaction. Returning false leaves the event to the
        // WebView for scrolling and clicks.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                webClient.enableExternalHandling()
            }
            false
        }
    }

    /**
     * Only one action is pending at a time: any earlier one is removed first. A null action only
     * cancels.
     */
    fun postDelayedAction(action: Runnable?, delayMillis: Long) {
        cancelDelayedAction()
        delayedAction = action
        if (action != null) {
            mainHandler.postDelayed(action, delayMillis)
        }
    }

    fun cancelDelayedAction() {
        delayedAction?.let {
            mainHandler.removeCallbacks(it)
            delayedAction = null
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun configureSettings(localNetworkStatus: Boolean) {
        val webSettings = settings
        setNetworkAvailable(localNetworkStatus)
        webSettings.javaScriptEnabled = localNetworkStatus
        webSettings.domStorageEnabled = localNetworkStatus
    }

    /**
     * Pending actions are cancelled and the page is blanked, so nothing runs or keeps loading
     * after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelDelayedAction()
        stopLoading()
        releaseWebClient()
        loadUrl("about:blank")
    }

    fun releaseWebClient() {
        webClient.clearCallback()
    }

    fun setWebClientListeners(callback: ExternalLinkWebClient.ExternalLinkCallback) {
        webClient.setCallback(callback)
    }
}
