package article

/** Names one article's content: the topic ([ownerUrl], the topic key) it was stored for and the article id. */
data class ArticleStateEvent(val ownerUrl: String?, val articleId: String?)
