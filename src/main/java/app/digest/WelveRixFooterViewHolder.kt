/*
 * Renders the digest footer row: up to five numbered circles, one per teaser state, plus a
 * headline with a count and a notify button. bind casts the item to a Bookmarks entry and passes
 * its boolean states to bindStates, which restyles the circles and then writes the headline. The
 * circle views are looked up once at construction and gathered in order into indexViews, so state
 * n drives circle n+1. Clicks on the notify button are exposed as a flow of NotifyClick items.
 */
package app.digest

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ads.holder.AdItemHolder
import com.jaltevio.essexlive.R.color as Colors
import com.jaltevio.essexlive.R.drawable as Drawables
import com.jaltevio.essexlive.R.string as Strings
import app.resources.ViewIds
import viewflows.clicks
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import welverix.model.WelveRixTeaserItem as NewsDigestTeaserItem
import teaser.NotifyClick
import teaser.TeaserItem

class WelveRixFooterViewHolder(view: View) : AdItemHolder(view) {

    private val notifyButton: MaterialButton = itemView.findViewById(ViewIds.btnNotify)
    private val readStatusText: AppCompatTextView = itemView.findViewById(ViewIds.tvReadStatus)
    private val teaser1Container: ConstraintLayout = itemView.findViewById(ViewIds.clTeaser1IndexContainer)
    private val teaser1Background: AppCompatImageView = itemView.findViewById(ViewIds.ivTeaser1IndexBackground)
    private val teaser1Index: AppCompatTextView = itemView.findViewById(ViewIds.tvTeaser1Index)
    private val teaser2Container: ConstraintLayout = itemView.findViewById(ViewIds.clTeaser2IndexContainer)
    private val teaser2Background: AppCompatImageView = itemView.findViewById(ViewIds.ivTeaser2IndexBackground)
    private val teaser2Index: AppCompatTextView = itemView.findViewById(ViewIds.tvTeaser2Index)
    private val teaser3Container: ConstraintLayout = itemView.findViewById(ViewIds.clTeaser3IndexContainer)
    private val teaser3Background: AppCompatImageView = itemView.findViewById(ViewIds.ivTeaser3IndexBackground)
    private val teaser3Index: AppCompatTextView = itemView.findViewById(ViewIds.tvTeaser3Index)
    private val teaser4Container: ConstraintLayout = itemView.findViewById(ViewIds.clTeaser4IndexContainer)
    private val teaser4Background: AppCompatImageView = itemView.findViewById(ViewIds.ivTeaser4IndexBackground)
    private val teaser4Index: AppCompatTextView = itemView.findViewById(ViewIds.tvTeaser4Index)
    private val teaser5Container: ConstraintLayout = itemView.findViewById(ViewIds.clTeaser5IndexContainer)
    private val teaser5Background: AppCompatImageView = itemView.findViewById(ViewIds.ivTeaser5IndexBackground)
    private val teaser5Index: AppCompatTextView = itemView.findViewById(ViewIds.tvTeaser5Index)

    /**
     * Groups the three views of one numbered circle so updateIndexes can restyle them by position.
     */
    data class Index(val container: ConstraintLayout,
                     val background: AppCompatImageView,
                     val text: AppCompatTextView)

    /**
     * Filled once by collectIndexViews in teaser order 1 to 5, so it holds five entries after
     * construction.
     */
    private val indexViews = mutableListOf<Index>()

    // The layout's own index text color, which an unread teaser gets back on a rebind.
    private val unreadIndexTextColors = teaser1Index.textColors

    /**
     * Kotlin runs initializers and init blocks top to bottom, so this block must stay below
     * indexViews; placed above it, the list would still be null when collectIndexViews adds to it.
     */
    init {
        collectIndexViews()
    }

    private fun collectIndexViews() {
        indexViews.add(Index(container = teaser1Container,
                background = teaser1Background,
                text = teaser1Index))
        indexViews.add(Index(container = teaser2Container,
                background = teaser2Background,
                text = teaser2Index))
        indexViews.add(Index(container = teaser3Container,
                background = teaser3Background,
                text = teaser3Index))
        indexViews.add(Index(container = teaser4Container,
                background = teaser4Background,
                text = teaser4Index))
        indexViews.add(Index(container = teaser5Container,
                background = teaser5Background,
                text = teaser5Index))
    }

    /**
     * One state per article, in teaser order. States past the fifth are ignored. A true state
     * fills the index circle and sets the primary text color; a false state gets the layout's empty
     * circle and text color back. Containers beyond the number of states are not touched here.
     */
    private fun updateIndexes(states: List<Boolean>) {
        val articleCount = states.count()
        for (index in 0 until articleCount) {
            // only five index views exist in the footer
            if (index > 4) continue
            val views = indexViews[index]
            // Example: states [true, false, true] fill circles 1 and 3, reset circle 2, and leave
            // circles 4 and 5 as they were.
            if (states[index]) {
                views.text.setTextColor(ContextCompat.getColor(itemView.context,
                        Colors.colorPrimaryOnly))
                views.background.setImageDrawable(ContextCompat.getDrawable(itemView.context,
                        Drawables.shape_digest_footer_filled_index_circle_background))
            } else {
                views.text.setTextColor(unreadIndexTextColors)
                views.background.setImageDrawable(ContextCompat.getDrawable(itemView.context,
                        Drawables.shape_article_index_circle_background))
            }
            // Shows the circle even if the layout or an earlier bind hid it; nothing in this class
            // hides one again.
            views.container.visibility = View.VISIBLE
        }
    }

    private fun setFooterText(states: List<Boolean>) {
        // Counts the true states, so [true, false, true] gives 2.
        val readCount = states.map { if (it) 1 else 0 }.sum()
        val template = itemView.context.resources.getString(Strings.footer_headline)
        // The template receives the true count first and the total second, for example 2 and 3; an
        // empty list gives 0 and 0.
        val footerText = String.format(template, readCount, states.count())
        readStatusText.text = footerText
    }

    private fun bindStates(states: List<Boolean>) {
        updateIndexes(states)
        setFooterText(states)
    }

    /**
     * A new flow is built on each access, and adapterPosition is read when a click is mapped, not
     * when the flow is created, so it gives the row's position at click time.
     */
    val notifyClick: Flow<NotifyClick>
        get() = notifyButton.clicks().map { NotifyClick.Item(itemView, adapterPosition) }

    /**
     * position and payloads are ignored, so every bind, a payload-only one included, redraws all
     * states. A non-Bookmarks item fails the cast.
     */
    override fun bind(item: TeaserItem, position: Int, payloads: List<Any>) {
        bindStates((item as NewsDigestTeaserItem.Bookmarks).states)
    }

}
