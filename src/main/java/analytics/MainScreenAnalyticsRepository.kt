/*
 * Declares the main screen's analytics: one call when the screen is tracked, and one for each deep
 * link opened.
 */
package analytics

interface MainScreenAnalyticsRepository {
    fun track()
    fun trackDeepLink(url: String)
}
