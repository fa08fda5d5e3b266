/*
 * Writes topics and topic groups from the config into the database. Topics of all groups are
 * flattened, podcast topics are dropped unless the flavor enables podcasts, and the rest are
 * arranged by topicsOrder. Group keys come from that same order. If no user topics exist, tables
 * are then filled from the config, and articles are trimmed last.
 */
package sync.config

import android.database.sqlite.SQLiteDatabase
import app.util.CollectionUtils
import com.jaltevio.news.remote.model.ConfigResponseDto
import flavor.FlavorConfig
import helper.TacoHelper
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import model.TopicDb
import timber.log.Timber

class TopicsSyncProcessor(
    private val tacoHelper: TacoHelper,
    private val flavorConfig: FlavorConfig,
    private val topStoriesArticlesCountUpdater: TopStoriesArticlesCleaner
) {

    fun syncTopics(db: SQLiteDatabase, configResponseDto: ConfigResponseDto): Completable {
        // The steps run one after another in this order, and an error stops the rest. trimArticles
        // is called while this array is built, not on subscription.
        return Completable.concatArray(
            saveTopicOrderFlow(db, configResponseDto),
            saveGroups(db, configResponseDto),
            cleanupOldTopics(db),
            updateArticleCounts(db)
        )
    }

    private fun saveTopicOrderFlow(
        db: SQLiteDatabase,
        configResponseDto: ConfigResponseDto
    ): Completable {
        return Completable.fromAction {
            val orderedTopics = buildTopics(configResponseDto)
            tacoHelper.saveTopics(db, orderedTopics)
        }
    }

    fun buildTopics(configResponseDto: ConfigResponseDto): List<TopicDb> {
        // blockingGet runs the whole chain on the calling thread and returns the list; inside
        // saveTopicOrderFlow that is the subscribing thread.
        return Observable.fromIterable(configResponseDto.topicGroups)
            .flatMap { topicsForGroup(it) }
            .toList()
            .map { unorderedTopics -> sortTopics(configResponseDto.topicsOrder, unorderedTopics) }
            .blockingGet()
    }

    private fun sortTopics(orderedTopics: List<ConfigResponseDto.TopicId>, unorderedTopics: MutableList<TopicDb>): MutableList<TopicDb> {
        // Topics not named in topicsOrder are dropped, and order entries with no built topic are
        // skipped. The lookup relies on uniqueKey() matching groupKey_topicKey, and on duplicate
        // keys the last topic wins. Example: order [news/world, sport/golf] with only news_world
        // built yields [news_world].
        val topicsMap = unorderedTopics.associateBy { it.uniqueKey() }
        return orderedTopics
            .mapNotNull { topicsMap[it.topicGroupKey + "_" + it.topicKey] }
            .toMutableList()
    }

    private fun topicsForGroup(groupInfo: ConfigResponseDto.GroupInfo): Observable<TopicDb> {
        return Observable.fromIterable(groupInfo.topics)
            .filter { shouldIncludeTopic(it) }
            .map { TacoHelper.createTopic(groupInfo.key, it) }
    }

    private fun shouldIncludeTopic(topic: ConfigResponseDto.GroupInfo.TopicInfo): Boolean {
        // Example: with podcasts disabled, key world_podcast is skipped and key world is kept;
        // with podcasts enabled every topic is kept.
        if (isPodcastsEnabled() || !isPodcastTopic(topic)) {
            return true
        } else {
            Timber.i("Podcasts disabled, ignoring topic: ${topic.key}")
            return false
        }
    }


    private fun saveGroups(
        db: SQLiteDatabase,
        configResponseDto: ConfigResponseDto
    ): Completable {
        return Completable.fromAction {
            // Groups are taken from topicsOrder, not topicGroups, so a group listed only in
            // topicGroups is not passed to saveTopicGroups.
            val groupKeys =
                distinctGroupKeys(
                    configResponseDto.topicsOrder
                )
            tacoHelper.saveTopicGroups(db, groupKeys)
        }
    }

    fun distinctGroupKeys(topics: List<ConfigResponseDto.TopicId>): List<String> {
        // distinct keeps the order of first occurrence: [(a,1),(b,2),(a,3)] gives [a, b].
        return Observable.fromIterable(topics)
            .map { it.topicGroupKey }
            .distinct()
            .toList()
            .blockingGet()
    }

    private fun cleanupOldTopics(db: SQLiteDatabase): Completable {
        return Completable.fromAction {
            // If no user topics (edge case)
            // populate needed tables from news config
            if (CollectionUtils.isNullOrEmpty(
                    tacoHelper.userTopics()
                )
            ) {
                tacoHelper.populateFromConfig(db)
            }
        }
    }

    private fun isPodcastsEnabled() = flavorConfig.isPodcastEnabled

    private fun isPodcastTopic(topic: ConfigResponseDto.GroupInfo.TopicInfo): Boolean =
        topic.key.endsWith("_podcast")

    private fun updateArticleCounts(db: SQLiteDatabase): CompletableSource {
        return topStoriesArticlesCountUpdater.trimArticles(db)
    }
}
