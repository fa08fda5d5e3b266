package article.detail

import com.jaltevio.domain.model.ArticleUi

/** The store's start action: the article to show and the topic it was opened from. */
sealed class ArticleStateEvent {
    data class Loaded(val article: ArticleUi, val topicName: String?) : ArticleStateEvent()
}
