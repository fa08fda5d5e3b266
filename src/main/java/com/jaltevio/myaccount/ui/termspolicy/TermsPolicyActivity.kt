package com.jaltevio.myaccount.ui.termspolicy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/** Shows one of the site's legal pages in a web view. */
class TermsPolicyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = TermsPolicyType.values()[intent.getIntExtra(EXTRA_TYPE, 0)]
        setContentView(WebView(this).apply { loadUrl("https://jaltevio.example/${type.path}") })
    }

    companion object {
        private const val EXTRA_TYPE = "args_type"

        fun createIntent(context: Context, type: TermsPolicyType): Intent =
            Intent(context, TermsPolicyActivity::class.java).putExtra(EXTRA_TYPE, type.ordinal)

        fun newTermsIntent(context: Context) = createIntent(context, TermsPolicyType.TERMS_AND_CONDITIONS)

        fun newPrivacyIntent(context: Context) = createIntent(context, TermsPolicyType.PRIVACY_POLICY)
    }
}
