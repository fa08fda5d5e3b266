/*
 * Holder whose bind does nothing, so the item view stays as it was, whatever the content.
 */
package app.article.holder

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

class EmptyContentHolder(itemView: View) : ArticleContentHolder(itemView) {
    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // nothing, hence it's empty
    }
}
