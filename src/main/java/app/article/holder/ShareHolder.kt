/*
 * Shows a cover row through a CoverSharePresenter with the default cover style. Only the share
 * icon, not the whole row, emits ShareClicked; the event carries two strings read from resources
 * at click time.
 */
package app.article.holder

import android.view.View
import androidx.appcompat.widget.TooltipCompat
import article.R
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import cover.CoverView
import coverpresenter.CoverPresenter
import coverpresenter.CoverSharePresenter
import article.detail.ArticleDetailEvent
import entrypoint.ArticleEntryPoint

class ShareHolder(
    itemView: View,
    articleSingletonEntryPoint: ArticleEntryPoint
) : ArticleContentHolder(itemView), View.OnClickListener {

    private val presenter: CoverPresenter

    init {
        // The item view must be a CoverView; its share icon gets both the click listener and a
        // tooltip from resources.
        val coverView = itemView as CoverView
        val shareIconView = coverView.shareIconView
        shareIconView.setOnClickListener(this)

        val shareTooltip: String = itemView.getResources()
                .getString(R.string.article_bottom_toolbar_share_tooltip)
        TooltipCompat.setTooltipText(shareIconView, shareTooltip)

        val context = itemView.context
        val coverStyle = CoverPresenter.defaultStyle()
        val imageRatioResolver = articleSingletonEntryPoint.imageRatioResolver()
        val themeId = articleSingletonEntryPoint.settings().themeId()

        presenter = CoverSharePresenter(
                context, coverStyle, imageRatioResolver, themeId)
    }

    override fun bindContent(
        articleUi: ArticleUi,
        content: Content
    ) {
        presenter.bind(itemView as CoverView, articleUi, content)
    }

    /**
     * view is the share icon, the only view this listener is set on, and its context supplies both
     * strings.
     */
    override fun onClick(view: View) {
        val shareArticleTitle: String = view.getContext()
                .resources.getString(R.string.share_article_title)
        val idType: String = view.getContext()
                .resources.getString(R.string.share_id_type)
        clicks.onNext(ArticleDetailEvent.ShareClicked(shareArticleTitle, idType))
    }

}
