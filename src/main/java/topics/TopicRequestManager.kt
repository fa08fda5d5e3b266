package topics

import app.events.MainEventBus
import app.events.TopicErrorEvent
import app.events.TopicUpdatedEvent
import com.jaltevio.domain.model.Topic
import database.TopicArticlesDataStore
import database.TopicsListDataStore
import logging.Logger

/** Refreshes topics' article lists from the server. */
interface TopicRequestManager {

    fun getLastUpdateTime(topicKey: String): Long

    fun isFollowed(topicKey: String): Boolean

    /** Blocking: loads each topic's list in turn, announcing progress and errors on the main bus. */
    fun updateTopics(topics: List<Topic>)

    class Impl(
        private val topicRequest: TopicRequest,
        private val articlesDataStore: TopicArticlesDataStore,
        private val selectedTopicsStore: TopicsListDataStore
    ) : TopicRequestManager {

        override fun getLastUpdateTime(topicKey: String): Long = topicRequest.lastUpdateTime(topicKey)

        override fun isFollowed(topicKey: String): Boolean =
            selectedTopicsStore.getList(TopicsListDataStore.FOLLOWED).blockingGet().any { (it as Topic).key == topicKey }

        override fun updateTopics(topics: List<Topic>) {
            topics.forEach { topic ->
                MainEventBus.bus.post(TopicUpdatedEvent(topic.key, true))
                try {
                    topicRequest.load(topic.key)
                    articlesDataStore.clear(topic.key)
                    MainEventBus.bus.post(TopicUpdatedEvent(topic.key, false))
                } catch (e: Exception) {
                    Logger.error(e)
                    MainEventBus.bus.post(TopicErrorEvent(topic.key))
                }
            }
        }
    }
}
