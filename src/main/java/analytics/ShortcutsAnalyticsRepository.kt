/*
 * Declares app shortcut analytics: one call per shortcut, plus one with the opened screen's name.
 */
package analytics

interface ShortcutsAnalyticsRepository {
    fun trackMyNews()
    fun trackDiscover()
    fun trackBookmarks()
    fun trackShortcutOpened(screenName: String?)
}
