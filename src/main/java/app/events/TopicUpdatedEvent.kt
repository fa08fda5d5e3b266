package app.events

/** Posted on the main bus while a topic's list is refreshed ([isRefreshing]) and once it is stored. */
data class TopicUpdatedEvent(val topicKey: String, val isRefreshing: Boolean)
