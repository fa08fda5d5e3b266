/*
 * Shows a button for embedded web content with an optional title, and opens the content's URL when
 * the button is tapped. Bind stores the content so that the click handler, set once in init, reads
 * the most recently bound item. A tap emits an external deep-link event on the app event bus and
 * then tracks the content's title.
 */
package app.article.holder

import android.content.res.Resources
import android.view.View
import android.widget.Button
import android.widget.TextView
import article.R
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import entrypoint.ArticleEntryPoint
import app.events.AppEvent
import app.events.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebEmbeddedContentHolder(view: View, private val entryPoint: ArticleEntryPoint) : ArticleContentHolder(view) {

    private val webButton: Button = view.findViewById(R.id.web_embedded_button)
    private val titleView: TextView = view.findViewById(R.id.lblWebEmbeddedContentTitle)
    /**
     * Holds the latest bound content for the click handler; it is null before the first bind.
     */
    private var content: Content? = null

    init {
        webButton.setOnClickListener { handleClick() }
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        this.content = content

        val resources = webButton.resources

        val embeddedTypeText = this.content!!.embeddedType
        webButton.text = buildButtonText(resources, embeddedTypeText)

        // With no title, the label is cleared and set to GONE, so it takes no space in the layout.
        if (this.content!!.title != null) {
            this.titleView.text = this.content!!.title
            this.titleView.visibility = View.VISIBLE
        } else {
            this.titleView.text = null
            this.titleView.visibility = View.GONE
        }
    }

    private fun handleClick() {
        val webUrl = content!!.url
        val webTypeText = content!!.title
        // The URL is opened before the event is tracked, and the tracker receives the title, which
        // may be null.
        openUrl(webUrl!!)
        trackEvent(webTypeText)
    }

    private fun trackEvent(webTypeText: String?) {
        entryPoint.tracker.trackEvent(webTypeText)
    }

    private fun buildButtonText(resources: Resources, embeddedTypeText: String?): String {
        return resources.getString(R.string.article_embedded_content_text, embeddedTypeText)
    }

    private fun openUrl(url: String) {
        // The emit runs in a coroutine launched on the main dispatcher, so the click handler
        // returns before the event is delivered.
        CoroutineScope(Dispatchers.Main).launch {
            EventBus.emit(AppEvent.ExternalDeepLinkClickedEvent(url, true))
        }
    }
}
