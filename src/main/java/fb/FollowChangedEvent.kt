package fb

/** The reader followed or unfollowed someone. */
class FollowChangedEvent private constructor() {
    companion object {
        fun create() = FollowChangedEvent()
    }
}
