package follow

/** Posted on the main bus after followed topics change: a batch, or one Discover toggle. */
enum class FollowEvent {
    TOPICS_CHANGED, TOPIC_TOGGLED;

    companion object {
        fun topicsChanged(): FollowEvent = TOPICS_CHANGED
        fun topicToggled(): FollowEvent = TOPIC_TOGGLED
    }
}
