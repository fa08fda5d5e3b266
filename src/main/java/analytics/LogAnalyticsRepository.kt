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
    AuthAnalyticsRepository {

    private fun event(name: String, vararg values: Any?) =
        Logger.info("analytics %s %s", name, values.joinToString())

    override fun track() = event("main_screen")

    override fun trackDeepLink(url: String) = event("deep_link", url)

    override fun trackMyNews() = event("shortcut", "my_news")

    override fun trackDiscover() = event("shortcut", "discover")

    override fun trackBookmarks() = event("shortcut", "bookmarks")

    override fun trackShortcutOpened(screenName: String?) = event("shortcut_opened", screenName)

    override fun refresh() = event("topic_interaction")

    override fun trackDeepLinkOpen(channelId: String, articleId: String) =
        event("push_open", channelId, articleId)

    override fun setUserProperties(userId: String, sessionId: String, userIdHash: String?) =
        event("user", userId, sessionId, userIdHash)

    override fun trackLoginSuccess() = event("login_success")

    override fun trackLoginError(errorCode: Int) = event("login_error", errorCode)
}
