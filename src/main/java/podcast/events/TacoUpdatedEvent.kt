package podcast.events

/**
 * A topic's articles were updated, or their update failed.
 */
sealed class TacoUpdatedEvent(private val topicKey: String) {
    fun topic(): String = topicKey

    class Updated(topicKey: String) : TacoUpdatedEvent(topicKey)

    class Failure(topicKey: String, val isError: Boolean) : TacoUpdatedEvent(topicKey)
}
