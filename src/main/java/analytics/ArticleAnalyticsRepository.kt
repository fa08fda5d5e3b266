package analytics

interface ArticleAnalyticsRepository {
    fun trackDeepLinkOpen(channelId: String, articleId: String)
}
