package app.ui

/** Text helpers of teaser and author lines. */
object TeaserStyleWeight {
    /** The non-empty values joined with [separator]. */
    fun join(values: List<String?>, separator: String): String = values.filterNot { it.isNullOrEmpty() }.joinToString(separator)
}
