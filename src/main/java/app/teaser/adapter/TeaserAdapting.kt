/*
 * Contract for mapping feed items to view types and spans, and creating holders per view type.
 */
package app.teaser.adapter

import android.view.ViewGroup
import ads.holder.AdItemHolder
import teaser.TeaserItem

interface TeaserAdapting {

    fun getItemViewType2(item: TeaserItem): Int

    fun getSpanSize(item: TeaserItem): Int

    fun createViewHolder(parent: ViewGroup, viewType: Int): AdItemHolder
}
