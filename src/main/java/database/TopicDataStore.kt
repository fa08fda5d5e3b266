package database

import com.jaltevio.domain.model.Topic
import helper.TacoHelper
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

/** Topics by key, read from the topics table and kept until invalidated. */
class TopicDataStore(private val tacoHelper: TacoHelper) {

    private val topics = ConcurrentHashMap<String, Topic>()

    /** Fails with NoSuchElementException when no such topic is stored. */
    fun getTopic(topicKey: String): Single<Topic> = Single.fromCallable {
        getTopicSync(topicKey) ?: throw NoSuchElementException("No topic $topicKey")
    }

    fun getTopicSync(topicKey: String): Topic? = topics[topicKey]
        ?: tacoHelper.getTopic(topicKey)?.let { TacoHelper.toTopic(it) }?.also { topics[topicKey] = it }

    fun invalidate(topicKey: String) {
        topics.remove(topicKey)
    }

    fun invalidate() {
        topics.clear()
    }
}
