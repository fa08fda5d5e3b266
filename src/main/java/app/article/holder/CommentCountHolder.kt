/*
 * Wires a comment-count view to a presenter created once per holder from the entry point's
 * comments repository and scheduler provider. Each bind passes the click stream to the presenter,
 * then passes the article to the view.
 */
package app.article.holder

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import commentscount.CommentCountContentTypeView
import commentscount.CommentCountPresenter
import entrypoint.ArticleEntryPoint

class CommentCountHolder(itemView: View, articleSingletonEntryPoint: ArticleEntryPoint) : ArticleContentHolder(itemView) {

    private val presenter: CommentCountPresenter

    init {
        // The item view must be a CommentCountContentTypeView, or this cast fails when the holder
        // is built.
        val view = itemView as CommentCountContentTypeView
        presenter = CommentCountPresenter(view,
                articleSingletonEntryPoint.commentsRepository,
                articleSingletonEntryPoint.schedulerProvider)
        view.setPresenter(presenter)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        presenter.bindClicks(clicks)
        (itemView as CommentCountContentTypeView).bindArticle(articleUi)
    }
}
