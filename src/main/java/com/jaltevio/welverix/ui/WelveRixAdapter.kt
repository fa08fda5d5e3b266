/*
 * Shows the digest list with three view types chosen by each item's subtype. Summary and footer
 * rows are inflated from layouts; story rows are teaser views with their own presenter. Each story
 * holder's click flows are collected in the given scope, where a position is turned into an event
 * for onEvent only while it is still within items. submit copies the list and redraws all rows.
 */
package com.jaltevio.welverix.ui

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ads.holder.AdItemHolder
import app.digest.SummaryViewHolder
import app.digest.TeaserViewHolder
import app.digest.WelveRixFooterViewHolder
import com.jaltevio.essexlive.R
import images.ImageRatioResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import teaser.TeaserClick
import teaser.TeaserStyle
import teaserview.TeaserArticleContract
import teaserview.TeaserArticlePresenter
import teaserview.WelveRixTeaserView
import welverix.model.WelveRixTeaserItem

/** The digest's rows: the summary, a card per story, then the saved-stories footer. Taps on a card go to [onEvent]. */
internal class WelveRixAdapter(
    private val scope: CoroutineScope,
    private val placeholder: Drawable,
    private val ratioResolver: ImageRatioResolver,
    private val timeFormatter: (Long) -> String,
    private val isTablet: Boolean,
    private val isLandscape: Boolean,
    private val onEvent: (WelveRixEvent) -> Unit
) : RecyclerView.Adapter<AdItemHolder>() {

    var items: List<WelveRixTeaserItem> = emptyList()
        private set

    fun submit(items: List<WelveRixTeaserItem>) {
        // toList copies the list, so later changes to the caller's list don't shift what positions
        // index.
        this.items = items.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is WelveRixTeaserItem.Summary -> SUMMARY
        is WelveRixTeaserItem.Article -> STORY
        is WelveRixTeaserItem.Bookmarks -> FOOTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            SUMMARY -> SummaryViewHolder(inflater.inflate(R.layout.news_digest_summary_item, parent, false))
            FOOTER -> WelveRixFooterViewHolder(inflater.inflate(R.layout.news_digest_footer_item, parent, false))
            else -> createStoryHolder(parent)
        }
    }

    private fun createStoryHolder(parent: ViewGroup): TeaserViewHolder {
        val view = WelveRixTeaserView(parent.context, placeholder)
        // Each new holder takes the display mode of the list's first article at the time it is
        // created, or the small teaser's ordinal when there is none; holders created before a
        // submit keep the older mode.
        val displayMode = items.filterIsInstance<WelveRixTeaserItem.Article>().firstOrNull()?.displayMode
            ?: TeaserStyle.TEASER_TYPE_SMALL.ordinal
        val config = TeaserArticleContract.TeaserArticleConfig(displayMode, isLandscape, true, timeFormatter, ratioResolver)
        val holder = TeaserViewHolder(view, TeaserArticlePresenter(view, config, isLandscape), isTablet, isLandscape)
        collect(holder.getTeaserClicks()) { WelveRixEvent.ArticleClicked(it) }
        collect(holder.getCommentsClicks()) { WelveRixEvent.CommentClicked(it) }
        collect(holder.getTagClicks()) { WelveRixEvent.TagClicked(it) }
        // The position is expected to hold an Article; the cast fails for any other item.
        collect(holder.getBookmarkClicks()) { WelveRixEvent.BookmarkClicked((items[it] as WelveRixTeaserItem.Article).article) }
        return holder
    }

    private fun collect(clicks: Flow<TeaserClick>, event: (Int) -> WelveRixEvent) {
        // The indices check drops clicks whose position lies outside the current list, for example
        // a click at 5 after submit shrank the list to 3 items. Collection lasts as long as the
        // scope, not as long as the holder.
        scope.launch { clicks.collect { if (it.position in items.indices) onEvent(event(it.position)) } }
    }

    /**
     * Binding without payloads goes through the payload overload with an empty list, so holders
     * handle both cases in one bind.
     */
    override fun onBindViewHolder(holder: AdItemHolder, position: Int) = onBindViewHolder(holder, position, emptyList())

    override fun onBindViewHolder(holder: AdItemHolder, position: Int, payloads: List<Any>) =
        holder.bind(items[position], position, payloads)

    private companion object {
        const val SUMMARY = 0
        const val STORY = 1
        const val FOOTER = 2
    }
}
