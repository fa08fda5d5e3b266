/*
 * Serves the full topic list and suggested groups from the list data store and single topics from
 * the topic data store, and writes follow and selection state through TacoHelper. Background
 * refreshes go through runWithLogging: they reload topics and pass them to TopicRequestManager,
 * which also supplies per-topic update times and follow state. Staleness compares the current time
 * with TopicRepository's timeout, per topic against the request manager's time and for the whole
 * list against a time held here. Following a tag or author first builds a TopicDb from the config
 * identifier and flavor platform and version, then saves it.
 */
package topic

import repository.SyncableItem
import repository.TopicRepository
import database.TopicDataStore
import database.TopicsListDataStore
import helper.TacoHelper
import app.config.FeatureConfig
import com.google.common.util.concurrent.UncheckedExecutionException
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import flavor.FlavorConfig
import data.TopicGroup
import model.TopicDb
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import qb.AuthorBioUrlBuilder
import logging.Logger
import scheduling.runWithLogging
import scheduling.SchedulerProvider
import topics.TopicRequestManager
import java.util.NoSuchElementException

/**
 * Topic repository backed by the [TacoHelper] and the topic data stores,
 * refreshing topics in the background once they are stale.
 */
class TopicRepositoryImpl
@Suppress("LongParameterList")
constructor(
    private val topicRequestManager: TopicRequestManager,
    private val topicDataStore: TopicDataStore,
    private val topicsListDataStore: TopicsListDataStore,
    private val tacoHelper: TacoHelper,
    private val schedulerProvider: SchedulerProvider,
    private val flavorConfig: FlavorConfig,
    private val configRepository: SyncableItem,
    private val remoteConfig: FeatureConfig
) : TopicRepository {

    // Start time of the last whole-list refresh in epoch millis; starting at 0 makes the first
    // non-forced refresh see the list as stale.
    private var topicsRefreshTime: Long = 0

    // Passed to every runWithLogging call, so it holds the subscriptions of the background
    // refreshes.
    private val disposables = CompositeDisposable()

    override fun getTopicsSync(): List<Topic> =
        tacoHelper.getAllTopics().map { TacoHelper.toTopic(it) }

    // List type 1 holds all topics, list type 2 the suggested topic groups.
    @Suppress("UNCHECKED_CAST")
    override fun getTopics(): Single<List<Topic>> =
        (topicsListDataStore.getList(1) as Single<List<Topic>>)
            .map { it.filterTopics() }

    // Unchecked cast of list type 2; the caller relies on the store returning topic groups for
    // this type.
    @Suppress("UNCHECKED_CAST")
    override fun getSuggestedTopics(): Single<List<TopicGroup>> =
        topicsListDataStore.getList(2) as Single<List<TopicGroup>>

    // The TopicDb is built first, from the tag URL and current selection, and only then saved.
    override fun followTag(tag: Tag): Completable =
        buildTopicDb(tag).flatMapCompletable { saveTopic(it) }

    // Saves the author topic, then sets its selection to follow; an author with a null id makes
    // the Single fail with a NullPointerException.
    override fun setAuthorFollowed(
        author: Author,
        follow: Boolean
    ): Completable = buildAuthorTopicDb(author)
        .flatMapCompletable { saveAuthorTopicCompletable(follow, it) }

    override fun getTopic(topicKey: String): Single<Topic> =
        topicDataStore.getTopic(topicKey)

    // With forceSync the whole list reloads at once, otherwise only when refreshListIfStale finds
    // the list past the timeout.
    override fun refreshSelectedTopics(forceSync: Boolean) {
        if (forceSync) {
            refreshAll()
        } else {
            refreshListIfStale()
        }
    }

    override fun getFollowedTopicsSync(): List<Topic> =
        tacoHelper.getFollowedTopics().map { TacoHelper.toTopic(it) }

    // Same rule as refreshSelectedTopics, applied to one topic key.
    override fun updateTopic(topicKey: String, forceSync: Boolean) {
        if (forceSync) {
            refreshTopicAsync(topicKey)
        } else {
            refreshTopicIfStale(topicKey)
        }
    }

    override fun getLastRefreshTime(): Single<Long> = tacoHelper.lastRefreshTime()

    override fun getLastSyncTime(): Single<Long> = tacoHelper.lastSyncTime()

    override fun setTopicSelected(topicKey: String, isSelected: Boolean): Completable =
        Completable.fromAction { this.setTopicSelectedAndRefresh(topicKey, isSelected) }

    // Returns the same encoded key as getTagTopicKey for this tag id.
    override fun getTagName(tagId: Int): String = TacoHelper.encodeTagTopicKey(tagId)

    // Strips the author prefix from the topic key.
    override fun getAuthorTopicName(authorTopicKey: String): String =
        authorTopicKey.substring(AUTHOR_TOPIC_KEY_PREFIX_LENGTH)

    override fun getTagTopicKey(tag: Tag): String = TacoHelper.encodeTagTopicKey(tag.id)

    // If the timeout were 60000 ms, a topic last updated at 100000 would be stale at 170000 (70000
    // > 60000) but not at 150000.
    private fun isTopicStale(topicKey: String): Boolean {
        val lastModified = topicRequestManager.getLastUpdateTime(topicKey)
        return System.currentTimeMillis() - lastModified > TopicRepository.getTimeoutMillis()
    }

    private fun refreshTopicIfStale(topicKey: String) {
        if (isTopicStale(topicKey)) {
            refreshTopicAsync(topicKey)
        }
    }

    private fun refreshListIfStale() {
        if (isListStale()) {
            refreshAll()
        }
    }

    private fun isListStale(): Boolean =
        System.currentTimeMillis() - topicsRefreshTime > TopicRepository.getTimeoutMillis()

    // The time is recorded before the async load starts, so calls inside the timeout do not start
    // another load even if this one fails.
    private fun refreshAll() {
        topicsRefreshTime = System.currentTimeMillis()
        refreshAllAsync()
    }

    // After the selection changes, both the whole topics list and this topic's entry are
    // invalidated in their data stores.
    private fun setTopicSelectedAndRefresh(topicKey: String, isSelected: Boolean) {
        tacoHelper.setTopicSelected(topicKey, isSelected)
        clearTopicsList()
        removeTopic(topicKey)
    }

    // A topic is to be dismissed exactly when it is stale.
    override fun shouldDismissTopic(topicKey: String): Boolean = isTopicStale(topicKey)

    // Blocks the calling thread until the tag is saved; blockingAwait rethrows any error from
    // followTag.
    override fun saveSelectedTag(tag: Tag) = followTag(tag).blockingAwait()

    override fun isTopicFollowed(topicKey: String): Boolean =
        topicRequestManager.isFollowed(topicKey)

    override fun getTopicSync(topicKey: String): Topic? =
        topicDataStore.getTopicSync(topicKey)

    fun removeTopic(topicKey: String) {
        topicDataStore.invalidate(topicKey)
    }

    fun clearTopicsList() {
        topicsListDataStore.invalidate()
    }

    private fun refreshAllAsync() {
        runWithLogging(disposables, schedulerProvider) { this.loadTopicList() }
    }

    private fun refreshTopicAsync(topicKey: String) {
        runWithLogging(disposables, schedulerProvider) {
            this.refreshTopic(topicKey)
        }
    }

    // Runs on the background scheduler, so blockingGet does not block the caller; only the two
    // caught exception types are logged here, others propagate to runWithLogging.
    private fun loadTopicList() {
        try {
            val topics = getTopics().blockingGet()
            topics ?: return

            storeTopics(topics)
        } catch (e: UncheckedExecutionException) {
            Logger.debug(e)
        } catch (e: NoSuchElementException) {
            Logger.debug(e)
        }
    }

    private fun storeTopics(topics: List<Topic>) {
        topicRequestManager.updateTopics(topics)
    }

    // Same flow as loadTopicList, but stores a one-element list for the given key.
    private fun refreshTopic(topicKey: String) {
        try {
            val topic = getTopic(topicKey).blockingGet()
            topic ?: return

            storeTopics(listOf(topic))
        } catch (e: UncheckedExecutionException) {
            Logger.debug(e)
        } catch (e: NoSuchElementException) {
            Logger.debug(e)
        }
    }

    // Deferred: TacoHelper.saveTopic runs only when the Completable is subscribed.
    private fun saveTopic(topic: TopicDb): Completable =
        Completable.fromAction { tacoHelper.saveTopic(topic) }

    // concatArray keeps the order: the topic is saved before its selection is set, and a failed
    // save skips the selection step.
    private fun saveAuthorTopicCompletable(
        follow: Boolean,
        topicDb: TopicDb
    ): Completable = Completable.concatArray(
        saveTopic(topicDb),
        setTopicSelected(topicDb.topicKey, follow)
    )

    private fun buildAuthorTopicDb(author: Author): Single<TopicDb> =
        configRepository.getIdentifier().map { buildAuthorUrl(it, flavorConfig, author) }
            .map { TacoHelper.createAuthorTopicDb(author.id!!, author.name, it, author.imageUrl) }

    // Both the identifier and author.id feed the bio URL; a null id throws here.
    private fun buildAuthorUrl(listApiUrl: String, flavorConfig: FlavorConfig, author: Author): String {
        return AuthorBioUrlBuilder.build(listApiUrl, flavorConfig.platform,
                flavorConfig.appVersion(),
            author.id!!
        )
    }

    // Subscription topics are only kept while subscriptions are enabled.
    private fun List<Topic>.filterTopics(): List<Topic> = filterNot {
        // isSubscriptionEnabled(topic) is true only when the flag is on and the topic is a
        // subscription, so with the flag off every subscription topic is dropped.
        it.isSubscription && !isSubscriptionEnabled(it)
    }

    // zip waits for both sources; a failed URL lookup fails the whole Single, while selection
    // lookup errors become false.
    private fun buildTopicDb(tag: Tag): Single<TopicDb> {
        return Single.zip(
            getTagTopicUrl(tag),
            isTagTopicSelected(tag)
        ) { tagTopicUrl: String, isTopicSelected: Boolean ->
            TacoHelper.createTagTopicDb(tag, tagTopicUrl, isTopicSelected)
        }
    }

    private fun getTagTopicUrl(tag: Tag): Single<String> {
        return configRepository.getIdentifier().map {
            tacoHelper.buildTagTopicUrl(
                it, flavorConfig.platform, flavorConfig.appVersion(),
                tag.id.toString()
            )
        }
    }

    // A tag without a stored topic, or any lookup error, counts as not selected after the error is
    // logged.
    private fun isTagTopicSelected(tag: Tag): Single<Boolean> {
        return getTopic(TacoHelper.encodeTagTopicKey(tag.id))
            .map { it.isSelected }
            .doOnError { throwable: Throwable ->
                logError(throwable)
            }
            .onErrorReturn { false }
    }

    // Reads the remote boolean "enable_subscription".
    private fun isSubscriptionEnabled(): Boolean = remoteConfig.getBoolean("enable_subscription")

    private fun isSubscriptionEnabled(topic: Topic): Boolean =
        isSubscriptionEnabled() && topic.isSubscription

    private fun logError(throwable: Throwable) {
        Logger.debug(throwable)
    }

    companion object {
        /**
         * getAuthorTopicName drops this many leading characters, so a shorter key makes substring
         * throw StringIndexOutOfBoundsException.
         */
        private const val AUTHOR_TOPIC_KEY_PREFIX_LENGTH = 9
    }
}
