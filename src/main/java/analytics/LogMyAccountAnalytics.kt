/*
 * Implements the My Account analytics by writing each event as one info line under the fixed area
 * my_account, sending nothing elsewhere.
 */
package analytics

import logging.Logger

/** My Account analytics over the log stand-in, like LogAnalyticsRepository: "analytics my_account <event>". */
class LogMyAccountAnalytics : TeaserStyleWeight {

    /**
     * Every event carries only a name: trackLogout logs "analytics my_account logout".
     */
    private fun event(name: String) = Logger.info("analytics %s %s", "my_account", name)

    override fun trackDismiss() = event("dismiss")
    override fun trackLoad() = event("load")
    override fun trackOpenHelp() = event("open_help")
    override fun trackEditEmail() = event("edit_email")
    override fun trackLogout() = event("logout")
    override fun trackOpenSettings() = event("open_settings")
    override fun trackDeleteAccount() = event("delete_account")
    override fun trackConfirmDelete() = event("confirm_delete")
    override fun trackViewProfile() = event("view_profile")
    override fun trackBack() = event("back")
    override fun trackClose() = event("close")
    override fun trackNotificationsToggled() = event("notifications_toggled")
}
