/*
 * Extends the article card for news digest stories, which tapping tags is always on for, with a
 * vertical layout and an 18 sp upright title. It adds a story number above the label, plus an HTML
 * body and a tag line between the title and the footer. Each bind method fills one part from a
 * WelveRixTeaserItem.Article. The body and tags stay hidden until they are bound with non-empty
 * data.
 */
package teaserview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.google.android.material.color.MaterialColors
import welverix.model.WelveRixTeaserItem

/** A news digest story card: its number, picture and title, and (on tablets or in landscape) its body and tags. */
@SuppressLint("ViewConstructor")
class WelveRixTeaserView(context: Context, placeholder: Drawable) :
    TeaserArticleCardView(context, placeholder, true, false, 18f, false) {

    private val number = TextView(context).apply {
        textSize = 22f
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(MaterialColors.getColor(context, com.google.android.material.R.attr.colorPrimary, currentTextColor))
    }
    private val body = TextView(context).apply { visibility = View.GONE }
    private val tags = TextView(context).apply { textSize = 12f; visibility = View.GONE }

    init {
        // The indices assume the parent's order: number goes in at 0, which shifts label to 1 and
        // title to 2, so body sits at 3, tags at 4, and the footer moves to 5.
        content.addView(number, 0)
        content.addView(body, 3)
        content.addView(tags, 4)
    }

    fun bindHeader(article: WelveRixTeaserItem.Article) {
        number.text = article.index.toString()
    }

    /**
     * The article argument is unused; the picture comes only from url, through the parent's Glide
     * loading.
     */
    fun bindImage(article: WelveRixTeaserItem.Article, url: String?) = showImage(url)

    fun bindTitle(article: WelveRixTeaserItem.Article) {
        // Prefers the headline and uses the title only when the headline is null.
        title.text = article.article.headline ?: article.article.title
    }

    fun bindSummary(article: WelveRixTeaserItem.Article) {
        // The content is parsed as HTML in legacy mode, so its markup shows as styled text.
        body.text = HtmlCompat.fromHtml(article.content, HtmlCompat.FROM_HTML_MODE_LEGACY)
        body.visibility = if (article.content.isEmpty()) View.GONE else View.VISIBLE
    }

    fun bindFooter(article: WelveRixTeaserItem.Article) {
        // Tag names are joined with " · ", so tags named A and B read "A · B".
        tags.text = article.article.tags.joinToString(" · ") { it.name }
        tags.visibility = if (article.article.tags.isEmpty()) View.GONE else View.VISIBLE
    }
}
