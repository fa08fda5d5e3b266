package cmp

import android.app.Activity
import android.content.Context
import logging.Logger

/**
 * Consent management (CMP) for the screen that hosts it.
 */
interface CmpManager {

    /** The screen a consent prompt belongs to. */
    interface Host

    /** A host told about consent changes. */
    interface Callback : Host

    fun show()

    fun setConsent(granted: Boolean)

    /**
     * Stand-in for the consent SDK (not served here): keeps the consent flag in preferences and
     * shows no prompt of its own.
     */
    class Impl(private val activity: Activity, private val host: Host) : CmpManager {

        private val prefs = activity.getSharedPreferences("cmp_prefs", Context.MODE_PRIVATE)

        override fun show() {
            Logger.debug("CMP consent=%s", prefs.getBoolean(KEY_CONSENT, false))
        }

        override fun setConsent(granted: Boolean) {
            prefs.edit().putBoolean(KEY_CONSENT, granted).apply()
        }

        private companion object {
            const val KEY_CONSENT = "consent"
        }
    }
}
