/*
 * Binds content to an OverflowingTextView using the entry point's overflow formatter. The item
 * view and every bound content must be of those overflowing types, or the casts throw.
 */
package app.article.holder

import android.view.View
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import entrypoint.ArticleEntryPoint
import text.OverflowingTextView

class OverflowingContentHolder(itemView: View, private val entryPoint: ArticleEntryPoint) : ArticleContentHolder(itemView) {

    private val overflowView: OverflowingTextView = itemView as OverflowingTextView

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        overflowView.bind(content as OverFlowingContent, entryPoint.getOverflowFormatter())
    }
}
