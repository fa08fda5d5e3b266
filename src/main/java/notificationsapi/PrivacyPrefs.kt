/*
 * A switch, both readable and writable, for whether notifications are on.
 */
package notificationsapi

interface PrivacyPrefs {
    fun setNotificationsEnabled(enabled: Boolean)
    fun isNotificationsEnabled(): Boolean
}
