/*
 * Adapts topic, author and notification repositories to DiscoverRepository, turning stored topics
 * into discover-screen and follow-list items and writing follow changes back. Each read suspends
 * on its Rx sources with await and wraps the result in flowOf, so the returned flows emit a single
 * snapshot rather than tracking later changes. Writes block on each Completable, mirror the state
 * into notification subscriptions and author follows, then post a FollowEvent on MainEventBus.
 */
package discover

import app.events.MainEventBus
import com.jaltevio.discover.data.DiscoverItem
import com.jaltevio.discover.data.FollowedItem as TopicFollowItem
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Topic
import follow.FollowEvent
import data.TopicGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.rx2.await
import notificationsapi.NotificationsRepository
import repository.AuthorRepository
import repository.TopicRepository

class DiscoverAccessor(
        private val topicRepository: TopicRepository,
        private val authorRepository: AuthorRepository,
        private val notificationsRepository: NotificationsRepository
) : DiscoverRepository {
    override fun unfollowTopics(items: List<TopicFollowItem>) {
        applyFollowChanges(items, false)
    }

    override fun toggleTopic(item: DiscoverItem.TopicItem) {
        toggleTopicItem(item)
    }

    override fun followTopics(items: List<TopicFollowItem>) {
        applyFollowChanges(items, true)
    }

    override suspend fun getAllTopics(): Flow<List<TopicFollowItem>> {
        // Every topic from getTopicsSync becomes an Available item, whether it is followed or not.
        val availableTopics = topicRepository.getTopicsSync()
                .map { topic -> toAvailableTopicItem(topic) }
        return flowOf(availableTopics)
    }

    override suspend fun getTopics(): Flow<List<DiscoverItem>> {
        // All three sources are awaited in order before combine runs, so the combined flow emits
        // exactly one list.
        val jalroDexCount: Flow<Long> = flowOf(
                topicRepository.getLastSyncTime().await()
        )
        val followedTagsCount: Flow<Long> = flowOf(
                topicRepository.getLastRefreshTime().await()
        )
        val suggestedTopicGroups: Flow<List<TopicGroup>> = flowOf(
                topicRepository.getSuggestedTopics().await()
        )
        // Arguments map by position: the last sync time becomes the first FollowedCount value and
        // the last refresh time the second.
        return combine(
                jalroDexCount,
                followedTagsCount,
                suggestedTopicGroups
        ) { authorsCount, tagsCount, topics ->
            buildTopicItems(authorsCount, tagsCount, topics)
        }
    }

    override suspend fun getJalroDex(): Flow<List<TopicFollowItem>> {
        val mappedFollowedTopics: Flow<List<TopicFollowItem>> = flowOf(
                topicRepository.getFollowedTopicsSync()
                        .map { topic -> toFollowedTopicItem(topic) })

        val authorsByName: Flow<Map<String, Author>> = flowOf(
                authorRepository.getAuthors()
                        .map { authors -> toAuthorMap(authors) }
                        .await())

        // Only author topics get a name lookup; if that name is in the author map the item takes
        // the author's image, otherwise it passes through unchanged. An empty followed list yields
        // an empty list.
        return combine(mappedFollowedTopics, authorsByName) { followed, authorsByName ->
            when {
                followed.isEmpty() -> listOf()
                else -> followed.map { topic ->
                    val authorName = if (topic.isAuthor) topicRepository.getAuthorTopicName(topic.key) else null
                    val author = authorName?.let { authorsByName[it] }
                    if (author != null) withAuthor(topic, author) else topic
                }
            }
        }
    }

    /**
     * Builds one FollowedCount, then for each group a header, its visible topics and a FooterItem;
     * two groups with 3 and 0 visible topics give 1 + 5 + 2 = 8 items.
     */
    private fun buildTopicItems(jalroDexCount: Long,
                                followedTagsCount: Long,
                                topicGroups: List<TopicGroup>): List<DiscoverItem> {
        val topicItems = mutableListOf<DiscoverItem>()
        topicItems.add(DiscoverItem.FollowedCount(jalroDexCount, followedTagsCount))

        for (group in topicGroups) {
            val topicGroupItem = toTopicGroupItem(group)
            topicItems.add(topicGroupItem)

            val visibleTopics = group.topics.filter { topic -> topic.isVisible }
            visibleTopics.map { topic -> topicItems.add(toTopicData(topic)) }

            topicItems.add(DiscoverItem.FooterItem)
        }
        return topicItems
    }

    private fun applyFollowChanges(topicItems: List<TopicFollowItem>, selected: Boolean) {
        // An empty list returns here, so no topicsChanged event is posted.
        if (topicItems.isEmpty()) return

        topicItems.map { topicItem ->
            setTopicFollowed(topicItem.key, selected)
            if (topicItem.isAuthor) {
                val authorName = topicRepository.getAuthorTopicName(topicItem.key)
                // blockingAwait blocks the caller and rethrows a failure, which stops the loop and
                // skips the event below.
                authorRepository.setFollowed(authorName, selected).blockingAwait()
            }
        }

        MainEventBus.bus.post(FollowEvent.topicsChanged())
    }

    private fun setTopicFollowed(topicId: String, selected: Boolean) {
        topicRepository.setTopicSelected(topicId, selected).blockingAwait()
        // The subscription flag is the inverse of selected: following passes false, unfollowing
        // passes true.
        notificationsRepository.updateTopicSubscription(topicId, !selected)
    }

    private fun toggleTopicItem(item: DiscoverItem.TopicItem) {
        // isFollowed is written as given, not inverted.
        setTopicFollowed(item.key, item.isFollowed)
        MainEventBus.bus.post(FollowEvent.topicToggled())
    }

    private fun toAuthorMap(authors: List<Author>): Map<String, Author> {
        // A null name throws here; authors sharing a name keep the last one in the list.
        return authors.associateBy { author -> author.name!! }
    }

    /**
     * Kind is always set to Followed, whatever the incoming item's kind.
     */
    private fun withAuthor(item: TopicFollowItem, author: Author): TopicFollowItem {
        return TopicFollowItem(
                TopicFollowItem.Kind.Followed,
                item.name,
                item.key,
                author.imageUrl, // <- This is what's different
                item.isSelected
        )
    }

    private fun toFollowedTopicItem(topic: Topic): TopicFollowItem {
        return TopicFollowItem(TopicFollowItem.Kind.Followed, topic.name, topic.key)
    }

    private fun toAvailableTopicItem(topic: Topic): TopicFollowItem {
        return TopicFollowItem(TopicFollowItem.Kind.Available, topic.name, topic.key)
    }

    private fun toTopicData(topic: Topic): DiscoverItem.TopicItem {
        // The topic's isSelected becomes the item's follow state.
        return DiscoverItem.TopicItem(topic.name, topic.key, topic.icon, topic.isSelected)
    }

    private fun toTopicGroupItem(topicGroup: TopicGroup): DiscoverItem.TopicHeader {
        return DiscoverItem.TopicHeader(topicGroup.title)
    }
}
