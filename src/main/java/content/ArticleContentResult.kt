package content

/**
 * An article's stored body: its numeric id under a prefix ("ARTICLE_42", also the cache key and
 * the processing job's tag), its place in the topic and the content hashes stored with it.
 */
data class ArticleContentResult(
    val id: Long,
    val prefix: String,
    val index: Int = 0,
    val contentHashes: Map<String, Pair<Int, String>> = emptyMap(),
) {
    val tag: String get() = prefixedId()

    fun prefixedId(): String = prefix + id

    fun numericId(): Long = id
}
