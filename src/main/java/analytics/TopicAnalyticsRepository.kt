package analytics

interface TopicAnalyticsRepository {
    /** Marks user activity on the current topic screen. */
    fun refresh()
}
