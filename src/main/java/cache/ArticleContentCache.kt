/*
 * Keeps whole article responses as Moshi JSON in an SQLite table. save writes under "ARTICLE_"
 * plus the article id and replaces any earlier row. isCached, read and evict take the full key, so
 * callers add the prefix themselves. Each method creates the table if it is missing before
 * touching it, and the database is passed in on every call rather than held.
 */
package cache

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.jaltevio.news.remote.model.ArticleResponseDto
import com.squareup.moshi.Moshi

/**
 * Article responses waiting for their content to be processed, kept as JSON under the article's
 * prefixed id ("ARTICLE_42") with the article's checksum.
 */
class ArticleContentCache(moshi: Moshi) {

    private val adapter = moshi.adapter(ArticleResponseDto::class.java)

    fun save(db: SQLiteDatabase, response: ArticleResponseDto, contentHashes: Map<String, Pair<Int, String>>) {
        ensureTable(db)
        // The id string serves both as the key suffix and as the lookup key into contentHashes.
        val articleId = response.data.id.toString()
        db.insertWithOnConflict(TABLE, null, ContentValues().apply {
            put("cache_key", PREFIX + articleId)
            // With contentHashes["42"] = (3, "abc"), "abc" is stored. When 42 is absent, the
            // response's own checksum is used; the pair's first part is not used here.
            put("checksum", contentHashes[articleId]?.second ?: response.data.attributes.checksum)
            put("json", adapter.toJson(response))
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun isCached(db: SQLiteDatabase, key: String): Boolean {
        ensureTable(db)
        // True when at least one row has exactly this key.
        return db.query(TABLE, arrayOf("cache_key"), "cache_key = ?", arrayOf(key), null, null, null).use { it.count > 0 }
    }

    /** Throws [ArticleCacheMissException] when nothing is stored under [key]. */
    fun read(db: SQLiteDatabase, key: String): ArticleResponseDto {
        ensureTable(db)
        // No row for the key gives null, which becomes a cache miss.
        val json = db.query(TABLE, arrayOf("json"), "cache_key = ?", arrayOf(key), null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) else null } ?: throw ArticleCacheMissException(key)
        // JSON that parses to null also counts as a miss; malformed JSON throws Moshi's own
        // exception instead.
        return adapter.fromJson(json) ?: throw ArticleCacheMissException(key)
    }

    fun evict(db: SQLiteDatabase, key: String) {
        ensureTable(db)
        // Deleting a key that isn't stored removes nothing.
        db.delete(TABLE, "cache_key = ?", arrayOf(key))
    }

    private fun ensureTable(db: SQLiteDatabase) =
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE (cache_key TEXT PRIMARY KEY, checksum TEXT, json TEXT NOT NULL)")

    private companion object {
        const val TABLE = "article_content_cache"
        const val PREFIX = "ARTICLE_"
    }
}

/**
 * Carries the full cache key in its message.
 */
class ArticleCacheMissException(key: String) : Exception("No cached article for $key")
