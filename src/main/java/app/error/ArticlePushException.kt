/*
 * Exception for a failed article push, carrying the URL in its message.
 */
package app.error

class ArticlePushException(url: String) : Exception("Article push failed with url: $url")
