/*
 * Shows a loaded advert's view inside the holder's card and makes sure the title view is visible.
 * Binding moves the advert view out of any previous parent into the card, unless it is already the
 * card's last child.
 */
package ads.holder

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import teaser.TeaserItem
import teaser.TeaserItem as TeaserListItem
import teaser.ui.R

class MpuAdViewHolder(view: View) : AdItemHolder(view) {

    private var adCardView: CardView = itemView.findViewById(R.id.mpu_ad_cardview)

    init {
        itemView.findViewById<View>(R.id.mpu_ad_title).visibility = View.VISIBLE
    }

    override fun bind(item: TeaserListItem, position: Int, payloads: List<Any>) {
        // The cast assumes the bound item is an AdLoaded advert. Any other item type throws
        // ClassCastException.
        val publisherAdView = (item as TeaserItem.AdLoaded).advert.view
        // Rebinding the same advert skips the remove and re-add, so a view that is already shown
        // is left in place.
        if (isAdAttached(publisherAdView)) {
            return
        }
        attachAdView(adCardView, publisherAdView)
    }

    private fun isAdAttached(publisherAdView: View?): Boolean {
        if (publisherAdView == null) return false
        val childCount = adCardView.childCount
        return childCount > 0 && adCardView.getChildAt(childCount - 1) == publisherAdView
    }

    private fun attachAdView(holderAdContainer: ViewGroup, publisherAdView: View) {
        if (holderAdContainer.childCount > 0) {
            holderAdContainer.removeAllViews()
        }
        (publisherAdView.parent as ViewGroup?)?.removeView(publisherAdView)
        holderAdContainer.addView(publisherAdView)
    }
}
