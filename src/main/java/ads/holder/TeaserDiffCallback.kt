/*
 * Tells a DiffUtil-driven list how teaser items changed. Articles are matched by id and compared
 * on the fields the teaser displays. Other items are matched by equality, and their contents count
 * as unchanged only when both are adverts or both are empty spaces.
 */
package ads.holder

import androidx.recyclerview.widget.DiffUtil
import app.teaser.adapter.TeaserAdapting
import teaser.TeaserItem
import teaser.TeaserItem as TeaserListItem

class TeaserDiffCallback constructor(private val teaserAdapterDelegate: TeaserAdapting) : DiffUtil.ItemCallback<TeaserListItem>() {
    override fun areItemsTheSame(oldItem: TeaserListItem, newItem: TeaserListItem): Boolean {
        // Matching articles by id means that, for example, an article with id 5 whose comment
        // count changed is still the same item. It gets a change rather than a remove and insert.
        val result = if (oldItem is TeaserItem.Article && newItem is TeaserItem.Article) {
            oldItem.articleUi.id == newItem.articleUi.id
        } else {
            oldItem == newItem
        }
        return result
    }

    override fun areContentsTheSame(oldItem: TeaserListItem, newItem: TeaserListItem): Boolean {
        return if (oldItem is TeaserItem.Article && newItem is TeaserItem.Article) {
            isArticleContentSame(oldItem, newItem)
        } else {
            // DiffUtil calls this only after areItemsTheSame returned true. Any pair that is not
            // two adverts or two empty spaces is reported as changed and rebound.
            isSameItemType(oldItem, newItem)
        }
    }

    private fun isArticleContentSame(oldItem: TeaserItem.Article, newItem: TeaserItem.Article): Boolean {
        val oldArticle = oldItem.articleUi
        val newArticle = newItem.articleUi
        // The view type from the adapter delegate is compared too, so an article that switches
        // layout counts as changed even when its data is equal.
        return oldArticle.id == newArticle.id
                && teaserAdapterDelegate.getItemViewType2(oldItem) == teaserAdapterDelegate.getItemViewType2(newItem)
                && oldArticle.tags == newArticle.tags
                && oldArticle.commentCount == newArticle.commentCount
                && oldItem.isBookmarked == newItem.isBookmarked
                && oldItem.isSelected == newItem.isSelected
                && oldArticle.isRead == newArticle.isRead
    }

    private fun isSameItemType(oldItem: TeaserListItem, newItem: TeaserListItem): Boolean {
        return (oldItem is TeaserItem.AdLoaded && newItem is TeaserItem.AdLoaded)
                || (oldItem is TeaserItem.EmptySpace && newItem is TeaserItem.EmptySpace)
    }
}
