package app.events

/** Posted when an article's content has been processed, [isError] when it could not be stored. */
data class ArticleProcessedEvent(val articleId: String, val isError: Boolean)
