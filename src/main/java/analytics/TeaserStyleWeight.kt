/*
 * Declares the My Account analytics calls, each without arguments; LogMyAccountAnalytics writes
 * each one as a log line.
 */
package analytics

/** Analytics of the My Account tab. */
interface TeaserStyleWeight {
    fun trackDismiss()
    fun trackLoad()
    fun trackOpenHelp()
    fun trackEditEmail()
    fun trackLogout()
    fun trackOpenSettings()
    fun trackDeleteAccount()
    fun trackConfirmDelete()
    fun trackViewProfile()
    fun trackBack()
    fun trackClose()
    fun trackNotificationsToggled()
}
