/*
 * Declares the article screen's analytics calls, covering opening, reading and sharing an article,
 * tags, authors and failed requests.
 */
package analytics

interface ArticleAnalyticsRepository {
    fun trackDeepLinkOpen(channelId: String, articleId: String)

    fun clear()

    fun trackArticleClosed(url: String?)

    fun trackArticleOpened(url: String?, section: String?, authors: String, headline: String?)

    /**
     * bucket is how far down the article the reader scrolled; authors and keywords each arrive as
     * one string.
     */
    fun trackArticleRead(
        channel: String?, title: String?, authors: String, publishDate: String?, url: String?, bucket: Bucket, keywords: String,
    )

    fun trackArticleShared(url: String?)

    fun trackAuthors(authors: String)

    fun trackAuthorFollowed(authorId: String?)

    fun trackAuthorUnfollowed(authorId: String?)

    fun trackEvent(name: String?)

    fun trackExternalDeepLink(url: String)

    fun trackInvalidUrl(articleId: String, url: String)

    fun trackOffline(articleId: String)

    /**
     * code may be null, so implementations must accept a failure that has no code.
     */
    fun trackRequestError(articleId: String, error: Throwable, code: Int?)

    fun trackShare(shareId: String?)

    fun trackTagClicked(articleId: String, tagName: String)

    /** A photo gallery opened from an article of [topicName]; [position] is the gallery's place in the article. */
    fun track(topicName: String, position: Int)
}
