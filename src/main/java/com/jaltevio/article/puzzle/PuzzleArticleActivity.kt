/*
 * Opens the intent's url in a full-screen WebView with JavaScript and DOM storage enabled, titled
 * with the name extra. Setting a WebViewClient keeps link navigation inside this WebView.
 * newIntent builds the launching intent, and either extra may be null.
 */
package com.jaltevio.article.puzzle

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** A puzzle: its page in a web view, titled with the puzzle's name. */
class PuzzleArticleActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_NAME)
        val webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
        }
        setContentView(webView)
        // The url loads only on a fresh start, not when restored from saved state; a null url
        // loads nothing.
        if (savedInstanceState == null) intent.getStringExtra(EXTRA_URL)?.let(webView::loadUrl)
    }

    companion object {
        private const val EXTRA_URL = "puzzle_url"
        private const val EXTRA_NAME = "puzzle_name"

        fun newIntent(context: Context, url: String?, name: String?): Intent =
            Intent(context, PuzzleArticleActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_NAME, name)
    }
}
