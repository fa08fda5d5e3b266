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
    Analytics {

    private fun event(name: String, vararg values: Any?) =
        Logger.info("analytics %s %s", name, values.joinToString())

    override fun track() = event("main_screen")

    override fun trackDeepLink(url: String) = event("deep_link", url)

    override fun trackMyNews() = event("shortcut", "my_news")

    override fun trackDiscover() = event("shortcut", "discover")

    override fun trackBookmarks() = event("shortcut", "bookmarks")

    override fun trackShortcutOpened(screenName: String?) = event("shortcut_opened", screenName)

    override fun refresh() = event("topic_interaction")

    override fun trackScrollDepth(topicKey: String, bucket: PercentageViewedBucket) = event("scroll_depth", topicKey, bucket)

    override fun trackTeaserOpen(origin: String, trackingName: String) = event("teaser_open", origin, trackingName)

    override fun trackTeaserClick(origin: String, articleId: String, position: Int) =
        event("teaser_click", origin, articleId, position)

    override fun trackTagClick(origin: String, tagName: String) = event("tag_click", origin, tagName)

    override fun trackTopicViewed(topicKey: String, topicName: String) = event("topic_viewed", topicKey, topicName)

    override fun trackDeepLinkOpen(channelId: String, articleId: String) =
        event("push_open", channelId, articleId)

    override fun setUserProperties(userId: String, sessionId: String, userIdHash: String?) =
        event("user", userId, sessionId, userIdHash)

    override fun trackLoginSuccess() = event("login_success")

    override fun trackLoginError(errorCode: Int) = event("login_error", errorCode)

    override fun trackRegistration(userInfo: sso.UserInfo, source: authmodel.AuthEvent.RegistrationSource) =
        event("registration", userInfo.userId, source)

    override fun trackSelect(id: String) = event("followed_select", id)

    override fun trackDelete(id: String) = event("followed_delete", id)

    override fun trackOpen(id: String) = event("followed_open", id)
}
