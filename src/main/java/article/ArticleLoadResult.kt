package article

import com.jaltevio.domain.model.ArticleUi

/** An article fetched by id: the id that was asked for and the stored article. */
data class ArticleLoadResult(val articleId: String, val article: ArticleUi)
