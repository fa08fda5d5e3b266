/*
 * Holder that keeps an item's place with its view and binds no content.
 */
package app.article.holder

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

class PlaceholderHolder(view: View) : ArticleContentHolder(view) {

    override fun bindContent(articleUi: ArticleUi, content: Content) {}
}
