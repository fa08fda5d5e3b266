package comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import theming.isDarkTheme
import web.injection.InjectionScripts

/**
 * The comments of an article: its comments page in a web view, with the comments scripts
 * ([InjectionScripts]) run on it. Links out of the page go to the [Listener]; the page asking for a
 * sign-in goes to it too.
 */
class CommentsFragment : Fragment() {

    interface Listener {
        fun onLoginRequested()
        fun onDeepLinkClicked(deepLinkUrl: String)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val url = request.url.toString()
                    when {
                        url.removePrefix(NOTIFICATION_SCHEME) in SIGN_IN_EVENTS -> listener?.onLoginRequested()
                        url.startsWith(NOTIFICATION_SCHEME) -> Unit
                        else -> listener?.onDeepLinkClicked(url)
                    }
                    return true
                }

                // Runs the comments scripts; the widget's events then come back as internalnotification:// redirects.
                override fun onPageFinished(view: WebView, url: String?) {
                    with(InjectionScripts) {
                        listOfNotNull(viewportScript(), subscribeScript(), hideControlsScript(), themeScript().takeIf { isDarkTheme(view.context) })
                    }.forEach { view.evaluateJavascript(it, null) }
                }
            }
            loadUrl(requireArguments().getString(ARG_THREAD_URL).orEmpty() + COMMENTS_ANCHOR)
        }

    companion object {
        private const val ARG_POST_ID = "post_id"
        private const val ARG_THREAD_URL = "thread_url"
        private const val COMMENTS_ANCHOR = "#comments"
        private const val NOTIFICATION_SCHEME = "internalnotification://"
        private val SIGN_IN_EVENTS = setOf("login", "signup", "required")

        fun newInstance(postId: String, threadUrl: String) = CommentsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_POST_ID, postId)
                putString(ARG_THREAD_URL, threadUrl)
            }
        }
    }
}
