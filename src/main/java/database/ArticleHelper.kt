package database

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.news.remote.model.ArticleResponseDto
import common.ContentHashEntry
import content.ArticleContentResult
import storage.ArticleFlags

/** The articles table (an article is stored once, its read and bookmark flags beside it) and each topic's ordered list. */
class ArticleHelper(private val dbHelper: MirrorDatabaseHelper) {

    private val gson = Gson()
    private val db: SQLiteDatabase get() = dbHelper.writableDatabase

    /** Stores [data] as the article at [index] of [topicKey]'s list, keeping its stored read and bookmark flags. */
    fun saveArticle(db: SQLiteDatabase, topicKey: String, index: Int, data: ArticleResponseDto.Data): ArticleUi {
        val id = data.id.toString()
        val flags = db.rawQuery("SELECT is_read, is_bookmarked FROM articles WHERE article_id = ?", arrayOf(id))
            .use { if (it.moveToFirst()) (it.getInt(0) != 0) to (it.getInt(1) != 0) else false to false }
        val a = data.attributes
        val article = ArticleUi(
            id = id, contentId = id, topicKey = topicKey, type = data.type.orEmpty(), title = a.title, headline = a.headline,
            puzzleTitle = a.puzzleTitle, url = a.url, shareUrl = a.shareUrl, shareId = a.shareId, section = a.section,
            channel = a.channel, trackingName = a.trackingName, publishDate = a.publishedDate, smallImageUrl = a.smallImageUrl,
            largeImageUrl = a.largeImageUrl, titleTemplate = a.titleTemplate, fallbackTitle = a.fallbackTitle,
            themeId = a.themeId, teadsPlacement = a.teadsPlacement, authors = a.authors, tags = a.tags,
            showAdverts = a.showAdverts, isCommentable = a.isCommentable, isLocked = a.isLocked,
            requiresLogin = a.requiresLogin, isRead = flags.first, isBookmarked = flags.second
        )
        db.insertWithOnConflict("articles", null, ContentValues().apply {
            put("article_id", id); put("type", article.type); put("data", gson.toJson(article)); put("checksum", a.checksum)
            put("is_read", flags.first); put("is_bookmarked", flags.second)
        }, SQLiteDatabase.CONFLICT_REPLACE)
        db.insertWithOnConflict("topic_articles", null, ContentValues().apply {
            put("topic_key", topicKey); put("article_id", id); put("position", index)
        }, SQLiteDatabase.CONFLICT_REPLACE)
        return article
    }

    /** Empties [topicKey]'s list (the articles stay). */
    fun clearTopic(db: SQLiteDatabase, topicKey: String) {
        db.delete("topic_articles", "topic_key = ?", arrayOf(topicKey))
    }

    fun removeFromTopic(articleId: String, topicKey: String) {
        db.delete("topic_articles", "article_id = ? AND topic_key = ?", arrayOf(articleId, topicKey))
    }

    /** The first [count] articles of [topicKey]'s list, in order; a negative count gives all. */
    fun getArticlesForTopic(topicKey: String, count: Int): List<ArticleUi> = query(
        "SELECT a.* FROM topic_articles t JOIN articles a ON a.article_id = t.article_id WHERE t.topic_key = ? " +
            "ORDER BY t.position LIMIT ?", topicKey, count.toString()
    )

    /** The stored articles among [ids], in the order of [ids]. */
    fun getArticlesByIds(ids: List<String>): List<ArticleUi> =
        query("SELECT * FROM articles WHERE article_id IN (${ids.joinToString { "?" }})", *ids.toTypedArray())
            .associateBy { it.id }.let { byId -> ids.mapNotNull { byId[it] } }

    fun loadArticleUi(articleId: String): ArticleUi? = getArticlesByIds(listOf(articleId)).firstOrNull()

    fun getPodcastArticles(): List<ArticleUi> = query("SELECT * FROM articles WHERE type = ?", "podcast")

    fun count(): Int = DatabaseUtils.queryNumEntries(db, "articles").toInt()

    fun setRead(articleId: String, isRead: Boolean) {
        db.update("articles", ContentValues().apply { put("is_read", isRead) }, "article_id = ?", arrayOf(articleId))
    }

    fun setBookmarked(articleIds: List<String>, isBookmarked: Boolean) {
        articleIds.forEach {
            db.update("articles", ContentValues().apply { put("is_bookmarked", isBookmarked) }, "article_id = ?", arrayOf(it))
        }
    }

    /** The read and bookmark flags of every article in a topic list, by topic key. */
    fun loadFlags(): Map<String, MutableList<ArticleFlags>> = db.rawQuery(
        "SELECT t.topic_key, a.article_id, a.is_read, a.is_bookmarked FROM topic_articles t " +
            "JOIN articles a ON a.article_id = t.article_id", null
    ).use { c ->
        val flags = mutableMapOf<String, MutableList<ArticleFlags>>()
        while (c.moveToNext()) {
            flags.getOrPut(c.getString(0)) { mutableListOf() } +=
                ArticleFlags(null, c.getString(0), c.getString(1), c.getInt(2) != 0, c.getInt(3) != 0)
        }
        flags
    }

    /** Puts back the read and bookmark flags [flags] (as loaded by [loadFlags] before a sync) on their articles. */
    fun applyFlags(db: SQLiteDatabase, flags: List<ArticleFlags>?) {
        flags?.forEach {
            db.update("articles", ContentValues().apply { put("is_read", it.isRead); put("is_bookmarked", it.isBookmarked) },
                "article_id = ?", arrayOf(it.articleId))
        }
    }

    /** Stores a fetched article at [index] of [topicKey]'s list; its content is then stored under "ARTICLE_" + its id. */
    fun createResult(
        db: SQLiteDatabase, data: ArticleResponseDto.Data, topicKey: String, index: Int, isRead: Boolean, isBookmarked: Boolean
    ): ArticleContentResult {
        saveArticle(db, topicKey, index, data)
        db.update("articles", ContentValues().apply { put("is_read", isRead); put("is_bookmarked", isBookmarked) },
            "article_id = ?", arrayOf(data.id.toString()))
        return ArticleContentResult(data.id, "ARTICLE_", index)
    }

    /** Takes the article at [index] out of [topicKey]'s list. */
    fun removeArticle(db: SQLiteDatabase, articleId: String, topicKey: String, index: Int) {
        db.delete("topic_articles", "article_id = ? AND topic_key = ? AND position = ?", arrayOf(articleId, topicKey, index.toString()))
    }

    /** The article as the owner (a topic key) holds it; null when that owner does not hold it. */
    fun getArticle(articleId: String, ownerUrl: String): ArticleUi? = query(
        "SELECT a.* FROM topic_articles t JOIN articles a ON a.article_id = t.article_id WHERE t.article_id = ? AND t.topic_key = ?",
        articleId, ownerUrl
    ).firstOrNull()

    /** The stored articles among [ids] and the ids not stored. */
    fun partition(ids: List<String>): ContentHashEntry<List<ArticleUi>, List<String>> {
        val found = getArticlesByIds(ids)
        return ContentHashEntry(found, ids - found.map { it.id }.toSet())
    }

    private fun query(sql: String, vararg args: String): List<ArticleUi> = db.rawQuery(sql, args).use { c ->
        List(c.count) { c.moveToPosition(it); c.toArticle() }
    }

    private fun Cursor.toArticle(): ArticleUi = gson.fromJson(getString(getColumnIndexOrThrow("data")), ArticleUi::class.java).copy(
        isRead = getInt(getColumnIndexOrThrow("is_read")) != 0,
        isBookmarked = getInt(getColumnIndexOrThrow("is_bookmarked")) != 0
    )
}
