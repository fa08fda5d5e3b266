/*
 * Supplies ViewPager2 with one TopicFragment page per topic; submit replaces the whole list and
 * redraws every page. Item ids are topic-key hashes, so saved pages follow their topic rather than
 * their position, which requires containsItem to agree with getItemId.
 */
package com.jaltevio.topic.ui.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.teaser.TopicFragment
import com.jaltevio.domain.model.Topic

/** A TopicFragment page per topic; a page's item id is its topic key's hash. */
class TopicsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    var topics: List<Topic> = emptyList()
        private set

    fun submit(topics: List<Topic>) {
        this.topics = topics
        notifyDataSetChanged()
    }

    override fun getItemCount() = topics.size

    override fun createFragment(position: Int) = topics[position].let {
        // Only the page at position 0 gets the flag set to true.
        TopicFragment.newInstance(it.key, position == 0, it.isSubscription)
    }

    override fun getItemId(position: Int) = topics[position].key.hashCode().toLong()

    override fun containsItem(itemId: Long) = topics.any { it.key.hashCode().toLong() == itemId }

    fun itemIdAt(position: Int): Long = getItemId(position)
}
