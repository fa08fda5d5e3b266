/*
 * Shows a cover row through a CoverLinkPresenter and turns a click anywhere on the row into a
 * CoverClicked event carrying the presenter's current link.
 */
package app.article.holder

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import cover.CoverView
import coverpresenter.CoverLinkPresenter
import coverpresenter.CoverPresenter
import article.detail.ArticleDetailEvent
import entrypoint.ArticleEntryPoint

class ArticleCoverHolder(
    itemView: View,
    articleSingletonEntryPoint: ArticleEntryPoint
) : ArticleContentHolder(itemView), View.OnClickListener {

    private val presenter: CoverPresenter

    /**
     * The presenter is built once per holder from the entry point's image ratio resolver and theme
     * id, then reused for every bind.
     */
    init {
        itemView.setOnClickListener(this)

        val context = itemView.context
        val imageRatioResolver = articleSingletonEntryPoint.imageRatioResolver()
        val themeId = articleSingletonEntryPoint.settings().themeId()

        presenter = CoverLinkPresenter(
                context, imageRatioResolver, themeId)
    }

    override fun bindContent(
        articleUi: ArticleUi,
        content: Content
    ) {
        // The item view must be a CoverView, or this cast throws ClassCastException.
        presenter.bind(itemView as CoverView, articleUi, content)
    }

    override fun onClick(view: View) {
        // clicks is set by bind, so a click before the first bind would throw.
        clicks.onNext(ArticleDetailEvent.CoverClicked(presenter.getLink()))
    }


}
