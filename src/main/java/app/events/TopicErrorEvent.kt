package app.events

/** Posted on the main bus when a topic's list could not be refreshed. */
data class TopicErrorEvent(val topicKey: String)
