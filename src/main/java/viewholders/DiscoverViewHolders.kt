/*
 * View holders for the rows of the discover list. Each bind method fills its views from a
 * DiscoverItem. Clicks are exposed as flows of DiscoverClickEvent through clicks(), except in
 * GroupViewHolder, which sends them into a conflated channel. The topic flows read the bound item
 * at click time, so after a rebind they emit events for the new item.
 */
package viewholders

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.discover.R
import com.jaltevio.discover.data.DiscoverClickEvent
import com.jaltevio.discover.data.DiscoverItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import viewflows.clicks

class FollowedCountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val authors: TextView = view.findViewById(R.id.discover_followed_authors)
    private val tags: TextView = view.findViewById(R.id.discover_followed_tags)

    fun bind(item: DiscoverItem.FollowedCount) {
        // Each count is formatted into its string resource.
        authors.text = itemView.context.getString(R.string.discover_followed_authors_count, item.authorsCount)
        tags.text = itemView.context.getString(R.string.discover_followed_tags_count, item.tagsCount)
    }

    /**
     * Collecting the flow sets the TextView's click listener, and ending the collection clears it.
     */
    fun authorsClicks(): Flow<DiscoverClickEvent> = authors.clicks().map { DiscoverClickEvent.AuthorsClicked }
    fun tagsClicks(): Flow<DiscoverClickEvent> = tags.clicks().map { DiscoverClickEvent.TagsClicked }
}

class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val name: TextView = view.findViewById(R.id.discover_topic_name)
    private val follow: CheckBox = view.findViewById(R.id.discover_topic_follow)
    /**
     * Stays null until the first bind.
     */
    private var item: DiscoverItem.TopicItem? = null

    fun bind(item: DiscoverItem.TopicItem) {
        this.item = item
        name.text = item.name
        follow.isChecked = item.isFollowed
    }

    /**
     * mapNotNull drops clicks that come before any bind.
     */
    fun topicClicks(): Flow<DiscoverClickEvent> = name.clicks().mapNotNull { item?.let { DiscoverClickEvent.TopicClicked(it) } }

    /** The item with its follow state flipped. */
    fun followClicks(): Flow<DiscoverClickEvent> =
        follow.clicks().mapNotNull { item?.let { DiscoverClickEvent.FollowToggled(it.copy(isFollowed = !it.isFollowed)) } }
}

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.discover_header_title)

    fun bind(item: DiscoverItem.TopicHeader) {
        title.text = item.title
    }
}

class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.discover_group_title)
    /**
     * A conflated channel keeps only the latest click that is not yet received, so two quick
     * clicks before a read give one event.
     */
    private val clicks = Channel<DiscoverClickEvent>(Channel.CONFLATED)

    fun bind(item: DiscoverItem.Group) {
        title.text = item.title
        // Each bind replaces the listener, so the click sends the item bound most recently.
        itemView.setOnClickListener { clicks.trySend(DiscoverClickEvent.GroupClicked(item)) }
    }

    fun groupClicks(): ReceiveChannel<DiscoverClickEvent> = clicks
}

class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

class BottomSpacingViewHolder(view: View) : RecyclerView.ViewHolder(view)
