package discover

/** Where a change of the followed topics came from. */
enum class TopicsUpdatedOrigin { DISCOVER, TOPIC_DETAIL, AUTHOR_DIALOG, AUTHOR_FOLLOWED, CONFIG_REQUEST }
