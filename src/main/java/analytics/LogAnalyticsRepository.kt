/*
 * Implements every analytics interface in one class that writes each event to the app log and
 * sends it nowhere else. Each override calls event with a short event name and its values. event
 * joins the values into a single info line. One instance can therefore be handed to any screen
 * that expects any of these interfaces.
 */
package analytics

import logging.Logger

/**
 * Stand-in for the analytics backend (no analytics SDK is served here): every tracked event goes
 * to the app log as "analytics <event> <values>".
 */
class LogAnalyticsRepository :
    AnalyticsRepository,
    MainScreenAnalyticsRepository,
    ShortcutsAnalyticsRepository,
    TopicAnalyticsRepository,
    ArticleAnalyticsRepository,
    AuthAnalyticsRepository,
    Analytics,
    BookmarksTracker {

    /**
     * joinToString separates values with ", " and prints null as "null". For example,
     * event("tag_click", "home", "sport") logs "analytics tag_click home, sport".
     */
    private fun event(name: String, vararg values: Any?) =
        Logger.info("analytics %s %s", name, values.joinToString())

    /**
     * This no-argument track belongs to MainScreenAnalyticsRepository; the two-argument track
     * further down belongs to ArticleAnalyticsRepository.
     */
    override fun track() = event("main_screen")

    override fun trackDeepLink(url: String) = event("deep_link", url)

    override fun trackMyNews() = event("shortcut", "my_news")

    override fun trackDiscover() = event("shortcut", "discover")

    override fun trackBookmarks() = event("shortcut", "bookmarks")

    override fun trackShortcutOpened(screenName: String?) = event("shortcut_opened", screenName)

    /**
     * TopicAnalyticsRepository.refresh is logged as topic_interaction.
     */
    override fun refresh() = event("topic_interaction")

    /**
     * The bucket is logged by its enum name, for example SCROLL_25_PERCENT.
     */
    override fun trackScrollDepth(topicKey: String, bucket: PercentageViewedBucket) = event("scroll_depth", topicKey, bucket)

    override fun trackTeaserOpen(origin: String, trackingName: String) = event("teaser_open", origin, trackingName)

    override fun trackTeaserClick(origin: String, articleId: String, position: Int) =
        event("teaser_click", origin, articleId, position)

    override fun trackTagClick(origin: String, tagName: String) = event("tag_click", origin, tagName)

    override fun trackTopicViewed(topicKey: String, topicName: String) = event("topic_viewed", topicKey, topicName)

    /**
     * Logged as push_open, a name that differs from the method name.
     */
    override fun trackDeepLinkOpen(channelId: String, articleId: String) =
        event("push_open", channelId, articleId)

    /**
     * userIdHash may be null, and then the line shows "null".
     */
    override fun setUserProperties(userId: String, sessionId: String, userIdHash: String?) =
        event("user", userId, sessionId, userIdHash)

    override fun trackLoginSuccess() = event("login_success")

    override fun trackLoginError(errorCode: Int) = event("login_error", errorCode)

    /**
     * Only the user id and the registration source are logged, not the whole UserInfo.
     */
    override fun trackRegistration(userInfo: sso.UserInfo, source: authmodel.AuthEvent.RegistrationSource) =
        event("registration", userInfo.userId, source)

    override fun trackSelect(id: String) = event("followed_select", id)

    override fun trackDelete(id: String) = event("followed_delete", id)

    override fun trackOpen(id: String) = event("followed_open", id)

    override fun clear() = event("article_clear")

    override fun trackArticleClosed(url: String?) = event("article_closed", url)

    override fun trackArticleOpened(url: String?, section: String?, authors: String, headline: String?) =
        event("article_opened", url, section, authors, headline)

    /**
     * Unlike the topic scroll depth, the article bucket is logged as its percentage:
     * SCROLL_75_PERCENT logs as 75.
     */
    override fun trackArticleRead(
        channel: String?, title: String?, authors: String, publishDate: String?, url: String?, bucket: Bucket, keywords: String,
    ) = event("article_read", channel, title, authors, publishDate, url, bucket.percentage, keywords)

    override fun trackArticleShared(url: String?) = event("article_shared", url)

    override fun trackAuthors(authors: String) = event("article_authors", authors)

    override fun trackAuthorFollowed(authorId: String?) = event("author_followed", authorId)

    override fun trackAuthorUnfollowed(authorId: String?) = event("author_unfollowed", authorId)

    override fun trackEvent(name: String?) = event("article_event", name)

    override fun trackExternalDeepLink(url: String) = event("external_link", url)

    override fun trackInvalidUrl(articleId: String, url: String) = event("article_invalid_url", articleId, url)

    override fun trackOffline(articleId: String) = event("article_offline", articleId)

    /**
     * The code is logged before the message; a null code or message shows as "null".
     */
    override fun trackRequestError(articleId: String, error: Throwable, code: Int?) =
        event("article_request_error", articleId, code, error.message)

    override fun trackShare(shareId: String?) = event("share", shareId)

    override fun trackTagClicked(articleId: String, tagName: String) = event("tag_clicked", articleId, tagName)

    /**
     * Logged as gallery_opened, with the topic name and the gallery's position in the article.
     */
    override fun track(topicName: String, position: Int) = event("gallery_opened", topicName, position)

    /**
     * BookmarksAnalyticsRepository uses this class as its default tracker, so its bookmark events
     * end up here.
     */
    override fun trackBookmarkAdded(articleId: String) = event("bookmark_added", articleId)

    override fun trackBookmarkRemoved(articleId: String) = event("bookmark_removed", articleId)
}
