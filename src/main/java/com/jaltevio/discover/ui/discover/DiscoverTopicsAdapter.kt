/*
 * Feeds a RecyclerView a flat list of discover entries, picks one of six view holder kinds for
 * each entry, and merges the holders' click streams into one shared event subject. setTopics
 * replaces the list. getItemViewType maps each entry to a view type constant. onCreateViewHolder
 * builds the matching holder and, for the clickable kinds, launches main-thread coroutines that
 * forward its clicks. onBindViewHolder then casts the entry to the type that holder expects.
 * Callers read clicks through clicksFlow, and detaching from the RecyclerView cancels the
 * forwarding coroutines.
 */
package com.jaltevio.discover.ui.discover

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.discover.data.DiscoverClickEvent
import com.jaltevio.discover.data.DiscoverItem
import discover.R
import extensions.inflate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import subjects.SsoEventSubject
import viewholders.BottomSpacingViewHolder
import viewholders.FollowedCountViewHolder
import viewholders.FooterViewHolder
import viewholders.GroupViewHolder
import viewholders.HeaderViewHolder
import viewholders.TopicViewHolder

class DiscoverTopicsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<DiscoverItem>()
    /**
     * Every forwarding coroutine pushes into this one subject with onNext, so a single subscriber
     * sees clicks from all holder kinds.
     */
    private val clickEvents = SsoEventSubject.create<DiscoverClickEvent>()
    /**
     * SupervisorJob keeps one failed forwarding coroutine from cancelling the others, and the Main
     * dispatcher makes onNext run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    companion object {
        private const val FOLLOWED_COUNT_ITEM_TYPE = 0
        private const val TOPIC_ITEM_TYPE = 1
        private const val HEADER_ITEM_TYPE = 2
        private const val FOOTER_ITEM_TYPE = 3
        private const val BOTTOM_SPACING_ITEM_TYPE = 4
        private const val GROUP_ITEM_TYPE = 5
    }

    /**
     * hide() gives callers a read-only view, so only the adapter can emit into the subject.
     */
    fun clicksFlow(): Flow<DiscoverClickEvent> = clickEvents.hide().asFlow()

    fun setTopics(topics: List<DiscoverItem>) {
        items.clear()
        items.addAll(topics)
        // The spacing entry is always appended last, so the count is one more than the input:
        // three topics give getItemCount 4, and an empty list still gives 1.
        items += DiscoverItem.BottomSpacingItem

        // The whole list is replaced, so every visible row is rebound rather than diffed.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // This when has no else branch, so any new DiscoverItem subtype must get a branch here and
        // a view type constant.
        return when (item) {
            is DiscoverItem.TopicHeader -> HEADER_ITEM_TYPE
            is DiscoverItem.FollowedCount -> FOLLOWED_COUNT_ITEM_TYPE
            is DiscoverItem.TopicItem -> TOPIC_ITEM_TYPE
            is DiscoverItem.FooterItem -> FOOTER_ITEM_TYPE
            is DiscoverItem.Group -> GROUP_ITEM_TYPE
            is DiscoverItem.BottomSpacingItem -> BOTTOM_SPACING_ITEM_TYPE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The else branch throws for any value outside 0 to 5, and getItemViewType never returns
        // one.
        return when (viewType) {
            FOLLOWED_COUNT_ITEM_TYPE -> onCreateAuthorsTagsViewHolder(parent)
            TOPIC_ITEM_TYPE -> onCreateTopicViewHolder(parent)
            HEADER_ITEM_TYPE -> onCreateHeaderViewHolder(parent)
            FOOTER_ITEM_TYPE -> onCreateFooterViewHolder(parent)
            BOTTOM_SPACING_ITEM_TYPE -> onCreateBottomSpacingViewHolder(parent)
            GROUP_ITEM_TYPE -> onCreateGroupViewHolder(parent)
            else -> throw IllegalStateException("unknown item type : $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Footer and bottom spacing holders have no branch and are never bound. Each cast relies
        // on getItemViewType and onCreateViewHolder agreeing; a mismatch throws
        // ClassCastException.
        when (holder) {
            is TopicViewHolder -> holder.bind(item as DiscoverItem.TopicItem)
            is HeaderViewHolder -> holder.bind(item as DiscoverItem.TopicHeader)
            is FollowedCountViewHolder -> holder.bind(item as DiscoverItem.FollowedCount)
            is GroupViewHolder -> {
                holder.bind(item as DiscoverItem.Group)
            }
        }
    }

    private fun onCreateAuthorsTagsViewHolder(parent: ViewGroup): FollowedCountViewHolder {
        val holder = FollowedCountViewHolder(parent.inflate(R.layout.discover_followed_count_item))
        // Each created holder starts two coroutines that last until the adapter is detached, not
        // until the holder is recycled.
        scope.launch {
            holder.authorsClicks().map { it }.collect(clickEvents::onNext)
        }
        scope.launch {
            holder.tagsClicks().map { it }.collect(clickEvents::onNext)
        }
        return holder
    }

    private fun onCreateTopicViewHolder(parent: ViewGroup): TopicViewHolder {
        val view = parent.inflate(R.layout.discover_topic_item)
        val holder = TopicViewHolder(view)
        scope.launch {
            holder.topicClicks().collect(clickEvents::onNext)
        }
        scope.launch {
            holder.followClicks().collect(clickEvents::onNext)
        }
        return holder
    }

    private fun onCreateBottomSpacingViewHolder(parent: ViewGroup): BottomSpacingViewHolder =
        BottomSpacingViewHolder(parent.inflate(R.layout.discover_bottom_spacing_item))

    private fun onCreateFooterViewHolder(parent: ViewGroup): FooterViewHolder =
        FooterViewHolder(parent.inflate(R.layout.discover_footer_item))

    private fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderViewHolder =
        HeaderViewHolder(parent.inflate(R.layout.discover_header_item))

    private fun onCreateGroupViewHolder(parent: ViewGroup): GroupViewHolder {
        val holder = GroupViewHolder(parent.inflate(R.layout.discover_group_item))
        // Forward the group's clicks to the adapter's click events
        scope.launch {
            // receiveAsFlow reads from a channel, so each group click is delivered to this single
            // collector once.
            holder.groupClicks().receiveAsFlow().collect { clickEvents.onNext(it) }
        }
        return holder
    }

    override fun getItemCount(): Int = items.size

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Only the children are cancelled, so the SupervisorJob stays active and holders created
        // after a re-attach can launch new forwarding coroutines.
        scope.coroutineContext.cancelChildren()
    }
}
