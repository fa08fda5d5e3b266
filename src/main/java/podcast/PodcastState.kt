/*
 * Models a podcast entry as either an empty state or a full item. PodcastItem keeps its ten fields
 * private and exposes read-only getters. All ten are constructor properties, so every one takes
 * part in the generated equals, hashCode, toString and copy.
 */
package podcast

sealed class PodcastState {

    object EmptyPodcastState : PodcastState()

    data class PodcastItem(
        private val id: String,
        private val podcastUrl: String,
        private val imageUrl: String,
        private val headline: String,
        private val leadText: String,
        private val dateTime: String,
        private val duration: String,
        private val tag: String,
        private val flag: String,
        private val mediaStatus: Int
    ) : PodcastState() {

        fun getItemId() = id

        fun getImageUrl() = imageUrl

        fun getHeadline() = headline

        fun getLeadText() = leadText

        fun getDateTime() = dateTime

        fun getDuration() = duration

        fun getTag() = tag

        fun getFlag() = flag

        fun getMediaStatus() = mediaStatus

        companion object
    }
}
