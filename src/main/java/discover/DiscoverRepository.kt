package discover

import com.jaltevio.discover.data.DiscoverItem
import com.jaltevio.discover.data.FollowedItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Follow state of topics, for the Discover tab and the followed-items screens. */
interface DiscoverRepository {
    fun unfollowTopics(items: List<FollowedItem>)
    fun toggleTopic(item: DiscoverItem.TopicItem)
    fun followTopics(items: List<FollowedItem>)
    suspend fun getAllTopics(): Flow<List<FollowedItem>>
    suspend fun getTopics(): Flow<List<DiscoverItem>>
    suspend fun getJalroDex(): Flow<List<FollowedItem>>

    /** The followed authors. */
    suspend fun followedItems(): Flow<List<FollowedItem>> = getJalroDex().map { items -> items.filter { it.isAuthor } }
}
