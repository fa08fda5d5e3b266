/*
 * On each bind, fills a LinearLayout with a recommendation's views: thumbnail, title, then
 * branding and description when the recommendation provides them.
 */
package app.article.holder

import android.view.ViewGroup
import android.widget.LinearLayout
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedItemContent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.taboola.android.tblnative.TBLImageView
import com.taboola.android.tblnative.TBLTextView

class TaboolaHolder(itemContainer: LinearLayout) : ArticleContentHolder(itemContainer) {

    val container: LinearLayout

    init {
        this.container = itemContainer
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // The content must be a TaboolaFeedItemContent; any other content fails this cast.
        val recommendationItem = (content as TaboolaFeedItemContent).getRecommendation()

        val context = container.context

        // The title, branding and description views share this one wrap-content params object. The
        // thumbnail is added without explicit params, so it keeps its own or gets the container's
        // defaults.
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val thumbnailView: TBLImageView = recommendationItem.getThumbnailView(context)
        val titleView: TBLTextView = recommendationItem.getTitleView(context)
        val brandingView = recommendationItem.getBrandingView(context)
        val descriptionView = recommendationItem.getDescriptionView(context)

        // Clearing first drops the views from the previous bind, so a reused container never shows
        // two recommendations.
        container.removeAllViews()
        container.addView(thumbnailView)
        container.addView(titleView, layoutParams)

        brandingView?.let {
            container.addView(it, layoutParams)
        }

        descriptionView?.let {
            container.addView(it, layoutParams)
        }
    }
}
