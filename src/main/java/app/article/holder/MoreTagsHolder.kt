/*
 * Keeps one MoreTagsController per holder; each bind feeds it the article, the view and the click
 * relay, then sets it on the view.
 */
package app.article.holder

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import tags.MoreTagsController
import tags.MoreTagsView

class MoreTagsHolder(private val moreTagsView: MoreTagsView) : ArticleContentHolder(moreTagsView) {

    private val controller = MoreTagsController()

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        controller.bind(articleUi, moreTagsView, clicks)
        moreTagsView.setController(controller)
    }
}
