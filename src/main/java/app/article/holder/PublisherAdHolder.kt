/*
 * Puts a cached ad view inside the row's card. On bind it asks the adapter cache for the view
 * stored under 3 for this content, does nothing if that view is already the card's last child, and
 * otherwise clears the card and moves the view into it.
 */
package app.article.holder

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import app.ads2.AdViewWrapper
import article.R
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

class PublisherAdHolder(
    itemView: View,
    showAdTitle: Boolean
) : ArticleContentHolder(itemView) {

    companion object {
        /**
         * The child is removed from any current parent before being added, since Android refuses
         * to add a view that already has a parent; this lets one cached view move between rows.
         */
        private fun attachView(base: ViewGroup, child: View) {
            if (base.childCount > 0) {
                base.removeAllViews()
            }
            (child.parent as? ViewGroup)?.removeView(child)
            base.addView(child)
        }
    }

    private val adCardView: CardView = itemView.findViewById(R.id.mpu_ad_cardview)

    init {
        // The title is shown or hidden once at construction from showAdTitle.
        val adTitle = itemView.findViewById<View>(R.id.mpu_ad_title)
        if (showAdTitle) {
            adTitle.visibility = View.VISIBLE
        } else {
            adTitle.visibility = View.GONE
        }
    }

    private fun fetchAdView(content: Content): View {
        // The cached value must be an AdViewWrapper, or the cast throws; its inner view is
        // returned.
        val adView = adapterContentCache.get(
            3,
            content
        ) as AdViewWrapper
        return adView.view
    }

    /**
     * Returns false for a null view or an empty card, and true only when the given view is the
     * card's last child.
     */
    private fun isLastChild(publisherAdView: View?): Boolean {
        if (null == publisherAdView) {
            return false
        }
        val adCardChildCount = adCardView.childCount
        return adCardChildCount > 0 && adCardView.getChildAt(adCardChildCount - 1) == publisherAdView
    }

    override fun bindContent(
        articleUi: ArticleUi,
        content: Content
    ) {
        val oldAdView = fetchAdView(content)
        if (isLastChild(oldAdView)) {
            // the last child card view is the current cached ad view
            return
        }
        // remove the card view old child, if any, and add the current ad view
        attachView(adCardView, oldAdView)
    }

}
