package app.webclient

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import app.events.AppEvent
import app.events.EventBus
import core.R
import flavor.FlavorConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.AppDomainMatcher
import share.ShareUrlBuilder

/**
 * Link taps in article text: a link to an article on the app's own domains opens it in the app,
 * any other link is handed out (both through the app's event bus, as web view links are).
 */
class ArticleLinkMovementMethod(private val flavorConfig: FlavorConfig) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, buffer, event)
        val layout = widget.layout ?: return false
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        val span = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull() ?: return false
        open(widget, span.url)
        return true
    }

    private fun open(widget: TextView, url: String) {
        val context = widget.context
        val shareUrl = ShareUrlBuilder(url, context.getString(R.string.express_domain))
        val inApp = AppDomainMatcher(flavorConfig, context.applicationContext).isAppDomain(shareUrl.host(), true) &&
            shareUrl.isArticleUrl() && !url.contains("gallery")
        CoroutineScope(Dispatchers.Main).launch {
            EventBus.emit(
                if (inApp) AppEvent.ArticleDeepLinkClickedEvent(url, shareUrl.shareId())
                else AppEvent.ExternalDeepLinkClickedEvent(url, false)
            )
        }
    }
}
