/*
 * A text view for one formatted HTML paragraph, sized in sp from the body text size in
 * WebClientSettings. The size is read again on init, on the first bind and on attach. While
 * attached, it is also updated on every TextSizeChangedEvent from the Otto bus. Registration runs
 * from attach to detach, so detached views get no events and catch up when reattached.
 */
package com.jaltevio.article.fragment.paragraph

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.events.MainEventBus
import app.sizing.TextSizeChangedEvent
import app.text.HtmlFormatter
import app.util.AppPreferences
import app.webclient.WebClientSettings
import com.jaltevio.essexlive.R
import com.squareup.otto.Subscribe

/**
 * A paragraph of article text (html). Its size is the body size plus the reader's text size step,
 * and it follows changes of the step while shown.
 */
class ParagraphContentTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /**
     * This view's own settings object, built from preferences; it is separate from any settings
     * passed to the second bind.
     */
    private val settings = WebClientSettings(AppPreferences(context))

    init {
        // Only a view built in code gets RecyclerView params and padding; one inflated from XML
        // keeps its XML layout.
        if (attrs == null) {
            val margin = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            setPadding(margin, margin / 2, margin, margin / 2)
        }
        applyTextSize()
    }

    fun bind(text: String?, formatter: HtmlFormatter) {
        setText(format(text, formatter))
        // The size is reapplied because the size step may have changed while the view was not
        // attached.
        applyTextSize()
    }

    fun bind(body: String?, settings: WebClientSettings) {
        setText(format(body, HtmlFormatter))
        // Uses the caller's settings, but the next attach or size event switches back to this
        // view's own settings.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.bodyTextSize())
    }

    private fun format(html: String?, formatter: HtmlFormatter): CharSequence {
        // The small margin in pixels serves as both bullet arguments of the formatter.
        val bullet = resources.getDimensionPixelSize(R.dimen.viewMarginSmall)
        return formatter.format(html.orEmpty(), bullet, bullet)
    }

    private fun applyTextSize() = setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.bodyTextSize())

    @Subscribe
    fun onTextSizeChanged(event: TextSizeChangedEvent) = applyTextSize()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        MainEventBus.bus.register(this)
        applyTextSize()
    }

    override fun onDetachedFromWindow() {
        MainEventBus.bus.unregister(this)
        super.onDetachedFromWindow()
    }
}
