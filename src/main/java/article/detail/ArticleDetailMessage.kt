/*
 * Results that change the article detail state: loading began for an article and topic, contents
 * arrived, or none are available.
 */
package article.detail

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

sealed class ArticleDetailMessage {
    data class Loading(val article: ArticleUi, val topicName: String) : ArticleDetailMessage()
    data class ContentLoaded(val contents: List<Content>) : ArticleDetailMessage()
    object ContentUnavailable : ArticleDetailMessage()
}
