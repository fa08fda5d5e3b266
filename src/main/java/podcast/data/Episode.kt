package podcast.data

/**
 * One podcast episode: a podcast article with its audio content. The media session plays it
 * under its id, so mediaId is the same value.
 */
data class Episode(
    val id: String,
    val topicKey: String,
    val title: String,
    val description: String,
    val audioUrl: String,
    val imageUrl: String,
    val publishedDate: String,
    val durationMs: Long,
    val tag: String,
    val flag: String
) {
    val mediaId: String get() = id
}
