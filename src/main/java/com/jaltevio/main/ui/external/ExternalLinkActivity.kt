/*
 * Shows an external web page in a WebView under a toolbar with a back button. Callers build the
 * launch Intent with createIntent, which stores the URL as an extra. onCreate inflates the
 * binding, styles the toolbar, reads that extra and loads it with JavaScript and DOM storage
 * turned on. It then attaches the clients, and the WebViewClient hides the progress bar once a
 * page finishes. The toolbar's home item goes back through onBackPressed.
 */
package com.jaltevio.main.ui.external

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.res.ResourcesCompat

import app.ids.R
import xb.ActivityExternalLinkBinding

class ExternalLinkActivity : BaseActivity() {

    companion object {
        /**
         * The extra key must match the key onCreate reads; a null URL is stored as is and later
         * makes loadArticle load nothing.
         */
        fun createIntent(externalUrl: String?, context: Context?) =
            Intent(context, ExternalLinkActivity::class.java)
                .apply { putExtra("EXTERNAL_ARTICLE_URL", externalUrl) }
    }

    /**
     * An unsynchronized lazy is enough because the binding is touched only from activity and
     * WebView callbacks, which run on the main thread.
     */
    private val binding: ActivityExternalLinkBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityExternalLinkBinding.inflate(layoutInflater)
    }

    private val webViewClient = object : WebViewClient() {
        // Hides the progress bar after each finished page load, and nothing in this class shows it
        // again.
        override fun onPageFinished(view: WebView, url: String) {
            binding.progressBar.visibility = View.GONE
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadArticle(externalUrl: String?) {
        with(binding.wvExternalLink.settings) {
            // The network flag is set on the WebView itself, not on the settings object that the
            // with block targets.
            binding.wvExternalLink.setNetworkAvailable(true)
            domStorageEnabled = true
            javaScriptEnabled = true
            saveFormData = true
        }
        externalUrl?.let { binding.wvExternalLink.loadUrl(it) }
    }

    private fun setupToolbar() {
        binding.toolbar.run {
            setNavigationIcon(R.drawable.abc_ic_ab_back_material)
            setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorSurfaceDark,
                    theme
                )
            )
            title = ""
            logo = null
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()

        setSupportActionBar(binding.toolbar)
        val args = intent.extras
        // When the activity starts without extras, no URL is loaded.
        args?.run {
            loadArticle(getString("EXTERNAL_ARTICLE_URL"))
        }
        binding.wvExternalLink.webChromeClient = WebChromeClient()
        binding.wvExternalLink.webViewClient = webViewClient
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_external_link, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Handle item selection
        return when (item.itemId) {
            // The toolbar's navigation icon reports android.R.id.home because the toolbar is
            // installed as the support action bar.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
