package analytics

/** Sign-in analytics: the signed-in user as analytics user properties. */
interface AuthAnalyticsRepository {
    fun setUserProperties(userId: String, sessionId: String, userIdHash: String?)
}
