package app.article2

/**
 * Exception thrown when an article is missing a required field.
 */
class MissingArticleFieldException(
    topicKey: String,
    url: String?,
    articleId: Long,
    missingField: String,
) : Exception("[$topicKey]: articleId=$articleId, missingField=$missingField, url=$url")
