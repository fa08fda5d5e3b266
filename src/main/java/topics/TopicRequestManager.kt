package topics

import app.events.MainEventBus
import app.events.TopicErrorEvent
import app.events.TopicUpdatedEvent
import appinfo.AppInfo
import com.jaltevio.domain.model.Topic
import database.TopicArticlesDataStore
import database.TopicDataStore
import database.TopicsListDataStore
import jobs.ContentJobManager
import logging.Logger
import scheduling.SchedulerProvider

/** Refreshes topics' article lists from the server. */
interface TopicRequestManager {

    fun getLastUpdateTime(topicKey: String): Long

    fun isFollowed(topicKey: String): Boolean

    /** Blocking: loads each topic's list in turn, announcing progress and errors on the main bus. */
    fun updateTopics(topics: List<Topic>)

    /**
     * Takes the arguments that NewsRepositoryModule gives. The fetched articles' content jobs are queued by
     * [topicRequest]'s ArticleSyncManager on the component-wide ContentJobManager ([tmJobManager] is the same one).
     */
    class Impl(
        private val topicRequest: TopicRequest,
        private val tmJobManager: ContentJobManager,
        private val articlesDataStore: TopicArticlesDataStore,
        private val selectedTopicsStore: TopicsListDataStore,
        private val topicDataStore: TopicDataStore,
        private val appInfo: AppInfo,
        private val schedulerProvider: SchedulerProvider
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
