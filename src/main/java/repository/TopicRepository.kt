package repository

import androidx.annotation.WorkerThread
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import data.TopicGroup
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Contract for the topic data store.
 */
interface TopicRepository {

    /**
     * Gets the human-friendly name for an author topic.
     */
    fun getAuthorTopicName(authorTopicKey: String): String

    /**
     * Gets the human-friendly name for a tag.
     */
    fun getTagName(tagId: Int): String

    /**
     * Gets the timestamp of the last sync.
     */
    fun getLastSyncTime(): Single<Long>

    /**
     * Gets the topic key for a tag.
     */
    fun getTagTopicKey(tag: Tag): String

    /**
     * Returns true if the user is following the topic.
     */
    fun isTopicFollowed(topicKey: String): Boolean

    /**
     * Updates the topic in the data store.
     */
    fun updateTopic(topicName: String, isSelected: Boolean)

    /**
     * Synchronously gets the list of selected topics.
     */
    @WorkerThread
    fun getFollowedTopicsSync(): List<Topic>

    /**
     * Blocking counterpart of getTopics(); call it off the main thread.
     */
    @WorkerThread
    fun getTopicsSync(): List<Topic>

    /**
     * Sets the author's follow status.
     */
    fun setAuthorFollowed(author: Author, follow: Boolean): Completable

    /**
     * Gets the timestamp of the last refresh.
     */
    fun getLastRefreshTime(): Single<Long>

    /**
     * Sets the follow status of a tag.
     */
    fun followTag(tag: Tag): Completable

    /**
     * Gets a topic by its key.
     */
    fun getTopicSync(topicKey: String): Topic?

    /**
     * Refreshes selected topics.
     */
    fun refreshSelectedTopics(removeFollowedTopics: Boolean = false)

    /**
     * Asynchronous counterpart of getTopicSync().
     */
    fun getTopic(topicKey: String): Single<Topic>

    /**
     * Follow or unfollow a topic.
     */
    fun setTopicSelected(topicKey: String, isSelected: Boolean): Completable

    /**
     * Gets the suggested topic groups.
     */
    fun getSuggestedTopics(): Single<List<TopicGroup>>

    /**
     * Gets the list of topics.
     */
    fun getTopics(): Single<List<Topic>>

    /** True when the topic's list is older than the refresh timeout. */
    fun shouldDismissTopic(topicKey: String): Boolean

    /** Blocking: stores the tag's topic, so that it can be opened by its key. */
    @WorkerThread
    fun saveSelectedTag(tag: Tag)

    /**
     * Every implementation reads the same timeout through this companion.
     */
    companion object {
        // Thirty minutes: 30 × 60 × 1000 = 1,800,000 ms.
        private val TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(30)

        // The value is read-only; callers can read it but never reassign it.
        fun getTimeoutMillis() = TIMEOUT_MILLIS
    }
}
