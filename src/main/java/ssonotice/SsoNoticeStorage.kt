package ssonotice

import android.content.Context

/**
 * Keeps the message of a forced sign-out until it is shown once in the SSO notice dialog.
 */
class SsoNoticeStorage(context: Context) {

    private val prefs = context.getSharedPreferences("sso_notice", Context.MODE_PRIVATE)

    fun add(notice: String) = prefs.edit().putString(KEY_NOTICE, notice).apply()

    fun shouldShow(): Boolean = prefs.contains(KEY_NOTICE)

    /** Returns the stored notice and removes it, so it is shown only once. */
    fun getNotice(): String {
        val notice = prefs.getString(KEY_NOTICE, null).orEmpty()
        prefs.edit().remove(KEY_NOTICE).apply()
        return notice
    }

    private companion object {
        const val KEY_NOTICE = "notice"
    }
}
