package topics

/** Posted on the main bus when the followed topics change; [origin]: 0 discover, 1 topic screen, 2 author dialog, 3 author followed. */
data class TopicsListUpdatedEvent(val origin: Int)
