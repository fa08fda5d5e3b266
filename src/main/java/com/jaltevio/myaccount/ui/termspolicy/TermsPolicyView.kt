package com.jaltevio.myaccount.ui.termspolicy

import android.content.Context
import android.view.View
import android.webkit.WebView

/** The terms screen's content: one of the site's legal pages. */
interface TermsPolicyView {
    val view: View

    fun show(type: TermsPolicyType)
}

/** Shows the page in a web view. */
class TermsPolicyViewImpl(context: Context) : TermsPolicyView {
    override val view = WebView(context)

    override fun show(type: TermsPolicyType) = view.loadUrl("https://jaltevio.example/${type.path}")
}
