/*
 * Fallback row that binds nothing, so its view stays as created; a null view still throws in the
 * base constructor.
 */
package app.article.holder

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

class UnknownContentHolder(itemView: View?) : ArticleContentHolder(itemView) {

    companion object {
        private val TAG = UnknownContentHolder::class.java.simpleName
    }

    override fun bindContent(
        articleUi: ArticleUi,
        content: Content
    ) {
    }

}
