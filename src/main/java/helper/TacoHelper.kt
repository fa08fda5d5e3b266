/*
 * Reads and writes the topic tables. topics holds each topic with its group and list position,
 * topic_groups the order of groups, user_topics the followed keys, and topic_articles with
 * articles the stored lists. Methods that take a database argument write through the caller's
 * handle, such as one inside a transaction; the others use the helper's writable database.
 * Followed state is not a topics column: queries derive it by left-joining user_topics, and writes
 * go through setSelected. The companion turns config entries, tags and authors into TopicDb rows,
 * and rows into domain Topics.
 */
package helper

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.news.remote.model.ConfigResponseDto
import database.MirrorDatabaseHelper
import io.reactivex.Single
import model.TopicDb
import qb.AuthorBioUrlBuilder

/** The topics, topic groups and followed topics tables. */
class TacoHelper(private val dbHelper: MirrorDatabaseHelper) {

    /**
     * Fetched from the helper on each use instead of being held in a field.
     */
    private val db: SQLiteDatabase get() = dbHelper.writableDatabase

    /** Stores the config's topics in [topics] order; config topics no longer listed are removed (tag and author topics stay). */
    fun saveTopics(db: SQLiteDatabase, topics: List<TopicDb>) {
        val keys = topics.map { it.topicKey }
        // Keeps tag and author topics and every key in the new list. With keys [a, b], the clause
        // is "group_key NOT IN (?, ?) AND topic_key NOT IN (?, ?)" with the args tag, author, a,
        // b.
        db.delete("topics", "group_key NOT IN (?, ?) AND topic_key NOT IN (${keys.joinToString { "?" }})",
            arrayOf(TAG_GROUP, AUTHOR_GROUP) + keys)
        // Each topic's position is its index in the list, so the stored order follows the config.
        topics.forEachIndexed { index, topic -> upsert(db, topic, index) }
    }

    fun saveTopicGroups(db: SQLiteDatabase, groupKeys: List<String>) {
        // Replaces the whole group list; positions start at 0.
        db.delete("topic_groups", null, null)
        groupKeys.forEachIndexed { index, key ->
            db.insert("topic_groups", null, ContentValues().apply { put("group_key", key); put("position", index) })
        }
    }

    /** The keys of the followed topics. */
    fun userTopics(): List<String> = db.rawQuery("SELECT topic_key FROM user_topics", null).use { c ->
        List(c.count) { c.moveToPosition(it); c.getString(0) }
    }

    /** Follows the topics that the config marks as followed by default. */
    fun populateFromConfig(db: SQLiteDatabase) {
        // Every default topic gets the same added_at, a timestamp taken once for the whole
        // statement.
        db.execSQL("INSERT OR IGNORE INTO user_topics (topic_key, added_at) SELECT topic_key, ? FROM topics WHERE is_default = 1",
            arrayOf<Any>(System.currentTimeMillis()))
    }

    fun getAllTopics(): List<TopicDb> = queryTopics("")

    /**
     * Keeps only the rows that the left join matched in user_topics.
     */
    fun getFollowedTopics(): List<TopicDb> = queryTopics("WHERE u.topic_key IS NOT NULL")

    /**
     * Null when no topic has that key.
     */
    fun getTopic(topicKey: String): TopicDb? = queryTopics("WHERE t.topic_key = ?", topicKey).firstOrNull()

    fun setTopicSelected(topicKey: String, isSelected: Boolean) = setSelected(db, topicKey, isSelected)

    /** Stores one topic (a tag or author topic) and follows or unfollows it as [TopicDb.isSelected] says. */
    fun saveTopic(topic: TopicDb) {
        val db = db
        // Appends after the highest position. With positions 0 to 4 the new topic gets 5, and an
        // empty table gives 0. An existing topic also moves to the end, because upsert rewrites
        // its position.
        val position = DatabaseUtils.longForQuery(db, "SELECT COALESCE(MAX(position), -1) + 1 FROM topics", null)
        upsert(db, topic, position.toInt())
        // Follows or unfollows after the row is written, so the followed key always has a topics
        // row to join with.
        setSelected(db, topic.topicKey, topic.isSelected)
    }

    /** How many tag topics are followed (Discover's followed-tags count, the one caller). */
    fun lastRefreshTime(): Single<Long> = Single.fromCallable { followedCount(TAG_GROUP) }

    /** How many author topics are followed (Discover's followed-authors count, the one caller). */
    fun lastSyncTime(): Single<Long> = Single.fromCallable { followedCount(AUTHOR_GROUP) }

    /**
     * Counts followed keys that have a topics row in the group. A followed key with no topics row
     * is not counted.
     */
    private fun followedCount(groupKey: String): Long = DatabaseUtils.longForQuery(
        db, "SELECT COUNT(*) FROM user_topics u JOIN topics t ON t.topic_key = u.topic_key WHERE t.group_key = ?", arrayOf(groupKey)
    )

    /**
     * 0 when the topic is missing or was never stamped, since MAX over no rows or only nulls is
     * null.
     */
    fun getLastUpdateTime(topicKey: String): Long =
        DatabaseUtils.longForQuery(db, "SELECT COALESCE(MAX(updated_at), 0) FROM topics WHERE topic_key = ?", arrayOf(topicKey))

    /**
     * Null when the topic is missing or has no stored ETag.
     */
    fun getETag(topicKey: String): String? =
        db.rawQuery("SELECT etag FROM topics WHERE topic_key = ?", arrayOf(topicKey)).use { if (it.moveToFirst()) it.getString(0) else null }

    /** Stamps the topic's list as refreshed now, with the server's ETag. */
    fun saveETag(db: SQLiteDatabase, topicKey: String, eTag: String?) {
        // Writes both columns in one update. A key with no topics row changes nothing.
        db.update("topics", ContentValues().apply { put("etag", eTag); put("updated_at", System.currentTimeMillis()) },
            "topic_key = ?", arrayOf(topicKey))
    }

    fun getTopicArticlesCount(topicKey: String): Int =
        DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM topic_articles WHERE topic_key = ?", arrayOf(topicKey)).toInt()

    /** Keeps at most [count] articles per topic and drops the articles no topic lists any more (bookmarks stay). */
    fun trim(db: SQLiteDatabase?, count: Long) {
        // A null database falls back to the helper's writable one.
        val database = db ?: this.db
        // Positions start at 0, so with a count of 20 every row at position 20 or above is
        // deleted, leaving at most 20 per topic.
        database.delete("topic_articles", "position >= ?", arrayOf(count.toString()))
        // Runs after the first delete so that articles just dropped from every list are included.
        // Bookmarked articles are kept.
        database.delete("articles", "is_bookmarked = 0 AND article_id NOT IN (SELECT article_id FROM topic_articles)", null)
    }

    /** "<list API>/tags/<id>?platform=..&version=..": the list of a tag's topic. */
    fun buildTagTopicUrl(listApiUrl: String, platform: String, version: String, tagId: String): String =
        AuthorBioUrlBuilder.build(listApiUrl, platform, version, "tags/$tagId")

    /**
     * is_selected is computed for each row from the left join. where is inserted between the join
     * and ORDER BY, so it must be empty or start with WHERE, and its ? placeholders take args in
     * order.
     */
    private fun queryTopics(where: String, vararg args: String): List<TopicDb> =
        db.rawQuery("SELECT t.*, u.topic_key IS NOT NULL AS is_selected FROM topics t " +
            "LEFT JOIN user_topics u ON u.topic_key = t.topic_key $where ORDER BY t.position", args).use { c ->
            List(c.count) { c.moveToPosition(it); c.toTopicDb() }
        }

    private fun upsert(db: SQLiteDatabase, topic: TopicDb, position: Int) {
        val values = ContentValues().apply {
            put("group_key", topic.groupKey); put("name", topic.name); put("icon", topic.icon); put("url", topic.url)
            put("image_url", topic.imageUrl); put("ad_unit_id", topic.adUnitId); put("ad_path", topic.adPath)
            put("is_visible", topic.isVisible); put("is_subscription", topic.isSubscription)
            put("is_featured", topic.isFeatured); put("is_default", topic.isDefault); put("position", position)
        }
        // Updates the existing row first and inserts, with topic_key added, only when no row
        // matched. Followed state, etag and updated_at are left untouched.
        if (db.update("topics", values, "topic_key = ?", arrayOf(topic.topicKey)) == 0) {
            db.insert("topics", null, values.apply { put("topic_key", topic.topicKey) })
        }
    }

    private fun setSelected(db: SQLiteDatabase, topicKey: String, isSelected: Boolean) {
        if (isSelected) {
            // Following a key that conflicts is ignored instead of failing. Unfollowing deletes
            // every row with that key.
            db.insertWithOnConflict("user_topics", null, ContentValues().apply {
                put("topic_key", topicKey); put("added_at", System.currentTimeMillis())
            }, SQLiteDatabase.CONFLICT_IGNORE)
        } else {
            db.delete("user_topics", "topic_key = ?", arrayOf(topicKey))
        }
    }

    /**
     * topic_key must be present, since !! throws on null. A missing name or group becomes empty,
     * nullable columns stay null, and a flag is true for any nonzero value.
     */
    private fun Cursor.toTopicDb() = TopicDb(
        topicKey = string("topic_key")!!, groupKey = string("group_key").orEmpty(), name = string("name").orEmpty(),
        icon = string("icon"), url = string("url"), imageUrl = string("image_url"), adUnitId = string("ad_unit_id"),
        adPath = string("ad_path"), isVisible = flag("is_visible"), isSubscription = flag("is_subscription"),
        isFeatured = flag("is_featured"), isDefault = flag("is_default"), isSelected = flag("is_selected")
    )

    private fun Cursor.string(column: String): String? = getString(getColumnIndexOrThrow(column))

    private fun Cursor.flag(column: String): Boolean = getInt(getColumnIndexOrThrow(column)) != 0

    companion object {
        const val TAG_GROUP = "tag"
        const val AUTHOR_GROUP = "author"

        /**
         * ads is set only when the topic has an ad unit id; its ad path may still be null.
         */
        fun toTopic(topic: TopicDb): Topic = Topic(
            key = topic.topicKey, name = topic.name, icon = topic.icon, isSelected = topic.isSelected,
            isVisible = topic.isVisible, isSubscription = topic.isSubscription, isFeatured = topic.isFeatured,
            ads = topic.adUnitId?.let { Topic.Ads(it, topic.adPath) }
        )

        /**
         * Tag id 42 gives "tag_42".
         */
        fun encodeTagTopicKey(tagId: Int): String = "tag_$tagId"

        /**
         * The config's enabled flag becomes isDefault, which populateFromConfig reads to follow
         * the topic by default.
         */
        fun createTopic(groupKey: String, topic: ConfigResponseDto.GroupInfo.TopicInfo): TopicDb = TopicDb(
            topicKey = topic.key, groupKey = groupKey, name = topic.name, icon = topic.icon, url = topic.url,
            adUnitId = topic.ads?.adUnitId, adPath = topic.ads?.adPath, isVisible = topic.isVisible,
            isSubscription = topic.isSubscription, isFeatured = topic.isFeatured, isDefault = topic.enabled
        )

        /** An author's topic; its key is "authorid_<author id>", so key.substring(9) gives the id back. */
        fun createAuthorTopicDb(authorId: String, name: String?, url: String, imageUrl: String?): TopicDb =
            TopicDb(topicKey = "authorid_$authorId", groupKey = AUTHOR_GROUP, name = name.orEmpty(), url = url, imageUrl = imageUrl)

        /**
         * Key and group mark it as a tag topic, so saveTopics keeps it and the followed-tags count
         * includes it.
         */
        fun createTagTopicDb(tag: Tag, url: String, isSelected: Boolean): TopicDb = TopicDb(
            topicKey = encodeTagTopicKey(tag.id), groupKey = TAG_GROUP, name = tag.name, url = url, isSelected = isSelected
        )
    }
}
