/*
 * Works like the link cover holder but through a CoverTapPresenter, and a click on the whole row
 * emits TapClicked with the presenter's current link.
 */
package app.article.holder

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import cover.CoverView
import coverpresenter.CoverTapPresenter
import article.detail.ArticleDetailEvent
import entrypoint.ArticleEntryPoint

class ArticleTapHolder(
    itemView: View,
    articleSingletonEntryPoint: ArticleEntryPoint
) : ArticleContentHolder(itemView), View.OnClickListener {

    private val presenter: CoverTapPresenter

    /**
     * The presenter gets the view's context, the shared image ratio resolver and the theme id; the
     * click listener is set once it exists.
     */
    init {
        val context = itemView.context
        val imageRatioResolver = articleSingletonEntryPoint.imageRatioResolver()
        val themeId = articleSingletonEntryPoint.settings().themeId()

        presenter = CoverTapPresenter(
                context, imageRatioResolver, themeId)

        itemView.setOnClickListener(this)
    }

    override fun bindContent(
        articleUi: ArticleUi,
        content: Content
    ) {
        // The item view must be a CoverView, or this cast throws.
        presenter.bind(itemView as CoverView, articleUi, content)
    }

    override fun onClick(view: View) {
        clicks.onNext(ArticleDetailEvent.TapClicked(presenter.getLink()))
    }
}
