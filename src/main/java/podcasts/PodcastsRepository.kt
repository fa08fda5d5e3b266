package podcasts

import kotlinx.coroutines.flow.Flow
import podcast.data.Episode

interface PodcastsRepository {
    fun getPodcasts(topicKey: String): Flow<List<Episode>>
    fun getAllPodcasts(): Flow<List<Episode>>
    /** Asks for a forced sync of the topic. */
    fun updateTopic(topicKey: String)
    fun invalidate(topicKey: String)
}
