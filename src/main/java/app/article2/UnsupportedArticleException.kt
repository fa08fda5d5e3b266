/*
 * Exception whose message combines topic key, article id, type and url.
 */
package app.article2

class UnsupportedArticleException(topicKey: String, url: String?, articleId: Long, type: String) :
    Exception("[$topicKey]: articleId=$articleId, articleType=$type, url=$url")
