package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Turns the server's ISO-8601 timestamps ("2026-12-10T06:00:00Z") into a date line such as
 * "10 Dec 2026". Text that does not parse is shown as it is.
 */
class TimestampFormatter {

    fun format(timestamp: String?): String {
        if (timestamp.isNullOrEmpty()) return ""
        return try {
            val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.UK).parse(timestamp)
            SimpleDateFormat("d MMM yyyy", Locale.UK).format(date!!)
        } catch (e: ParseException) {
            timestamp
        }
    }
}
