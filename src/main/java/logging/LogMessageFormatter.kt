package logging

/**
 * One line per log entry for the crash reporter: "<priority>/<tag>: <message>".
 */
object LogMessageFormatter {

    private val PRIORITY_NAMES = mapOf(2 to "V", 3 to "D", 4 to "I", 5 to "W", 6 to "E", 7 to "A")

    fun format(priority: Int, tag: String?, message: String): String =
        "${PRIORITY_NAMES[priority] ?: priority}/${tag ?: ""}: $message"
}
