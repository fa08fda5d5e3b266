package storage

/** The read and bookmark marks of an article in a topic; [contentId] is the article its content belongs to. */
data class ArticleFlags(
    val id: Long?,
    val topicKey: String,
    val articleId: String,
    val isRead: Boolean,
    val isBookmarked: Boolean,
) {
    val contentId: String get() = articleId
}
