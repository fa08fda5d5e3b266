/*
 * A text view that sets article text from html through a formatter, sized by the web client
 * settings.
 */
package app.text

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import app.webclient.WebClientSettings
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.essexlive.R

/** Article text formatted from html, at the article text size. */
class FormattedTextView(context: Context) : AppCompatTextView(context) {

    /**
     * Sizes the view passed in, which need not be this one, to the body text size.
     */
    fun attach(settings: WebClientSettings, view: FormattedTextView) = settings.attach(view)

    fun bind(content: OverFlowingContent, formatter: HtmlFormatter) {
        // One small margin dimension is passed as both size arguments. Null text is formatted as
        // empty.
        val bullet = resources.getDimensionPixelSize(R.dimen.viewMarginSmall)
        text = formatter.format(content.text.orEmpty(), bullet, bullet)
    }
}
