package comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * The comments of an article: its comments page in a web view. Links out of the page go to the
 * [Listener]; the page asking for a sign-in goes to it too.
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
                    if (url.startsWith(LOGIN_SCHEME)) listener?.onLoginRequested() else listener?.onDeepLinkClicked(url)
                    return true
                }
            }
            loadUrl(requireArguments().getString(ARG_THREAD_URL).orEmpty() + COMMENTS_ANCHOR)
        }

    companion object {
        private const val ARG_POST_ID = "post_id"
        private const val ARG_THREAD_URL = "thread_url"
        private const val COMMENTS_ANCHOR = "#comments"
        private const val LOGIN_SCHEME = "internalnotification://login"

        fun newInstance(postId: String, threadUrl: String) = CommentsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_POST_ID, postId)
                putString(ARG_THREAD_URL, threadUrl)
            }
        }
    }
}
