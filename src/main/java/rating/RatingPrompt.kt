// Stand-in for the app-rating prompt library that the code names only as rating.RatingPrompt (no registry can be asked for it): launch and install-day conditions kept in preferences, an AlertDialog prompt, the store page for "Rate now".
package rating

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.jaltevio.essexlive.R
import java.util.concurrent.TimeUnit

/**
 * Asks the user to rate the app once it has been installed and launched long enough.
 * builder(..).start() records a launch and the conditions; showIfNeeded shows the prompt when they
 * are met.
 */
object RatingPrompt {

    private const val PREFS = "rating_prompt"
    private const val KEY_INSTALL_DATE = "install_date"
    private const val KEY_LAUNCH_TIMES = "launch_times"
    private const val KEY_REMIND_DATE = "remind_date"
    private const val KEY_DONE = "done"
    private const val KEY_INSTALL_DAYS = "install_days"
    private const val KEY_REMIND_DAYS = "remind_days"
    private const val KEY_MIN_LAUNCHES = "min_launches"
    private const val KEY_DEBUG = "debug"
    private const val KEY_TITLE = "title"
    private const val KEY_MESSAGE = "message"

    fun builder(activity: Activity) = Builder(activity)

    /**
     * Returns whether the dialog was shown. The debug flag saved by the last start() bypasses
     * every condition, including an earlier "Rate now" or "Never".
     */
    fun showIfNeeded(activity: Activity): Boolean {
        val prefs = prefs(activity)
        if (!prefs.getBoolean(KEY_DEBUG, false) && !conditionsMet(prefs, System.currentTimeMillis())) {
            return false
        }
        AlertDialog.Builder(activity)
            .setTitle(prefs.getString(KEY_TITLE, null))
            .setMessage(prefs.getString(KEY_MESSAGE, null))
            .setPositiveButton(R.string.rate_now) { _, _ ->
                prefs.edit().putBoolean(KEY_DONE, true).apply()
                // The done flag is written before the store opens, so the prompt is not offered
                // again even if the user leaves the store page at once.
                openStore(activity)
            }
            .setNeutralButton(R.string.rate_later) { _, _ ->
                prefs.edit().putLong(KEY_REMIND_DATE, System.currentTimeMillis()).apply()
            }
            .setNegativeButton(R.string.rate_never) { _, _ ->
                prefs.edit().putBoolean(KEY_DONE, true).apply()
            }
            .show()
        return true
    }

    private fun conditionsMet(prefs: android.content.SharedPreferences, now: Long): Boolean {
        // Once "Rate now" or "Never" is tapped the prompt never returns, and before the first
        // start() there is no install date at all.
        if (prefs.getBoolean(KEY_DONE, false) || !prefs.contains(KEY_INSTALL_DATE)) return false
        // Days are whole and truncated: installed at 10:00 and checked 3 days and 23 hours later
        // gives 3, which does not meet an installDays of 4.
        val installed = daysSince(prefs.getLong(KEY_INSTALL_DATE, now), now) >= prefs.getInt(KEY_INSTALL_DAYS, 0)
        val launched = prefs.getInt(KEY_LAUNCH_TIMES, 0) >= prefs.getInt(KEY_MIN_LAUNCHES, 0)
        // With no remind date, "Later" was never tapped; otherwise remindDays are counted from the
        // last "Later".
        val reminded = !prefs.contains(KEY_REMIND_DATE) ||
            daysSince(prefs.getLong(KEY_REMIND_DATE, now), now) >= prefs.getInt(KEY_REMIND_DAYS, 0)
        return installed && launched && reminded
    }

    private fun daysSince(time: Long, now: Long) = TimeUnit.MILLISECONDS.toDays(now - time)

    private fun openStore(activity: Activity) {
        // The market scheme opens a store app; without one, ActivityNotFoundException falls back
        // to the store's web page.
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
        try {
            activity.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}"))
            )
        }
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * All thresholds default to 0, so without setters the prompt is due as soon as start() has run
     * once.
     */
    class Builder(private val activity: Activity) {
        private var installDays = 0
        private var remindDays = 0
        private var launchTimes = 0
        private var debug = false
        private var title: String? = null
        private var message: String? = null

        fun installDays(days: Int) = apply { installDays = days }
        fun remindDays(days: Int) = apply { remindDays = days }
        fun launchTimes(times: Int) = apply { launchTimes = times }
        fun debug(enabled: Boolean) = apply { debug = enabled }
        fun title(text: String) = apply { title = text }
        fun message(text: String) = apply { message = text }

        /** Saves the conditions and counts this launch. */
        fun start() {
            // The install date is kept from the first call, and every call adds one launch. The
            // thresholds, debug flag and texts are overwritten each time, so the last builder
            // started wins.
            val prefs = prefs(activity)
            prefs.edit()
                .putLong(KEY_INSTALL_DATE, prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis()))
                .putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1)
                .putInt(KEY_INSTALL_DAYS, installDays)
                .putInt(KEY_REMIND_DAYS, remindDays)
                .putInt(KEY_MIN_LAUNCHES, launchTimes)
                .putBoolean(KEY_DEBUG, debug)
                .putString(KEY_TITLE, title)
                .putString(KEY_MESSAGE, message)
                .apply()
        }
    }
}
