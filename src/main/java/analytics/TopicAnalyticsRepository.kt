/*
 * Declares analytics for topic screens: topic views, scroll depth, and clicks on teasers and tags,
 * each tagged with a topic key or an origin.
 */
package analytics

interface TopicAnalyticsRepository {
    /** Marks user activity on the current topic screen. */
    fun refresh()

    fun trackScrollDepth(topicKey: String, bucket: PercentageViewedBucket)

    fun trackTeaserOpen(origin: String, trackingName: String)

    fun trackTeaserClick(origin: String, articleId: String, position: Int)

    fun trackTagClick(origin: String, tagName: String)

    fun trackTopicViewed(topicKey: String, topicName: String)
}
