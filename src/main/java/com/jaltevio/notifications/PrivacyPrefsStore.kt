/*
 * Persists the notifications opt-in as one boolean in a private preferences file, written
 * asynchronously with apply. Each instance opens the same file, so separate instances see one
 * value.
 */
package com.jaltevio.notifications

import android.content.Context
import android.content.SharedPreferences
import notificationsapi.PrivacyPrefs

internal class PrivacyPrefsStore(context: Context) : PrivacyPrefs {
    companion object {
        const val PRIVACY_PREFS_NAME = "privacy_prefs"
        const val KEY_NOTIFICATIONS_ENABLED = "KEY_NOTIFICATIONS_ENABLED"
    }

    private val preferences: SharedPreferences = context.getSharedPreferences(PRIVACY_PREFS_NAME, Context.MODE_PRIVATE)

    override fun setNotificationsEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_NOTIFICATIONS_ENABLED, enabled).apply()
    }

    /**
     * With nothing stored yet, notifications count as enabled.
     */
    override fun isNotificationsEnabled(): Boolean = preferences.getBoolean(KEY_NOTIFICATIONS_ENABLED, true)
}
