/*
 * Renders a paragraph's text in a ParagraphContentTypeView, using the entry point's link handler
 * as formatter and its movement method for the text.
 */
package app.article.holder

import android.view.View
import com.jaltevio.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import entrypoint.ArticleEntryPoint

class ParagraphHolder(
    itemView: View,
    articleSingletonEntryPoint: ArticleEntryPoint
) : ArticleContentHolder(itemView) {

    private val paragraphView: ParagraphContentTypeView = itemView as ParagraphContentTypeView
    private val textFormatter = articleSingletonEntryPoint.linkHandler()

    init {
        // The movement method is set once at creation and kept across binds.
        paragraphView.movementMethod = articleSingletonEntryPoint.movementMethod()
    }

    override fun bindContent(
        articleUi: ArticleUi,
        content: Content
    ) {
        // Only content.text is used; articleUi is ignored.
        paragraphView.bind(content.text, textFormatter)
    }

}
