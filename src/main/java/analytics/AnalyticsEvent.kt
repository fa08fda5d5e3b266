package analytics

/** An author's bio was fetched (and stored), or failed to be with [error]. */
class AnalyticsEvent(private val authorId: String, private val error: Throwable? = null) {
    fun authorId(): String = authorId
    fun hasError(): Boolean = error != null
}
