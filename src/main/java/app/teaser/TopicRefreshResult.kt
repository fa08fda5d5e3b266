/*
 * Signals a refresh for one topic key, flagging whether it is the first topic.
 */
package app.teaser

sealed class TopicRefreshResult {
    data class Refresh(
        val topicKey: String,
        val isFirstTopic: Boolean
    ) : TopicRefreshResult()
}
