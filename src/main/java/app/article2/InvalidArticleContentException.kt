/*
 * Exception whose message records the topic, article id, type, contents size and URL.
 */
package app.article2

class InvalidArticleContentException(
    topicKey: String,
    url: String?,
    articleId: Long,
    articleType: String,
    contentsSize: Int,
) : Exception("[$topicKey]: articleId=$articleId, type=$articleType, contentsSize=$contentsSize, url=$url")
