package app.time

import android.text.format.DateUtils

/** Formats a publication time as the feed shows it: "5 minutes ago", "Yesterday", "12 Dec". */
class TimeFormatter {

    fun format(timeMillis: Long): String =
        DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
}
