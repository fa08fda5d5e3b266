package platform

import logging.Logger

/** Sends non-fatal errors to the crash report (the crash reporting tree behind [Logger]). */
class CrashlyticsLogger {
    fun log(error: Throwable) = Logger.report(error)
}
