/*
 * Sends log calls above debug level to logcat and to Firebase Crashlytics. Info and warn entries
 * are printed and appended to the Crashlytics log. Error and assert entries are recorded as
 * non-fatal exceptions, with priority, tag and message stored as custom keys.
 */
package logging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsTree : Logger.Tree() {

  @SuppressWarnings("ReturnCount")
  override fun log(priority: Int, tag: String?, message: String, tr: Throwable?) {
    if (priority <= Log.DEBUG) {
      return // ignoring verbose and debug logs
    }

    when (priority) {
      Log.INFO, Log.WARN -> printAndLog(priority, tag, message)
      Log.ERROR, Log.ASSERT -> {
        recordError(priority, tag, message, tr)
      }
    }
  }

  private fun printAndLog(priority: Int, tag: String?, message: String) {
    Log.println(priority, tag, message)
    FirebaseCrashlytics.getInstance().log(LogMessageFormatter.format(priority, tag, message))
  }

  private fun recordError(priority: Int, tag: String?, message: String, tr: Throwable?) {
    FirebaseCrashlytics.getInstance().run {
      // Keys are set before recording so they go with this report; a null tag is stored as an
      // empty string.
      setCustomKey(KEY_PRIORITY, priority)
      setCustomKey(KEY_TAG, tag ?: "")
      setCustomKey(KEY_MESSAGE, message)

      if (tr == null) {
        Log.println(priority, tag, message)
        // With no throwable, an exception carrying the formatted message is created so the error
        // still reaches Crashlytics as a report.
        recordException(Exception(LogMessageFormatter.format(priority, tag, message)))
      } else {
        // When a throwable is given, its stack trace goes to stderr and the message text is not
        // printed to logcat.
        tr.printStackTrace()
        recordException(tr)
      }
    }
  }

  companion object {
    private const val KEY_PRIORITY: String = "priority"
    private const val KEY_TAG: String = "tag"
    private const val KEY_MESSAGE: String = "message"
  }
}
