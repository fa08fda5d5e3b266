/*
 * Defines the app's SQLite schema as six CREATE TABLE statements and wires them into
 * SQLiteOpenHelper. onCreate runs the statements on a fresh database. An upgrade drops every
 * listed table and recreates it. clear deletes all rows while keeping the tables.
 */
package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's one SQLite database: topics, topic groups, the user's topics, onboarding pages and articles per topic. */
class MirrorDatabaseHelper(context: Context) : SQLiteOpenHelper(context, NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        SCHEMA.forEach { db.execSQL(it) }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version bump therefore discards all stored topics and articles rather than migrating
        // them.
        TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS $it") }
        onCreate(db)
    }

    /** Empties every table (the database file stays). */
    fun clear() {
        val db = writableDatabase
        TABLES.forEach { db.delete(it, null, null) }
    }

    companion object {
        const val NAME = "mirror.db"
        const val VERSION = 1
        /**
         * Must name every table created in SCHEMA, since onUpgrade and clear act only on the
         * tables listed here.
         */
        private val TABLES = listOf("topics", "topic_groups", "user_topics", "onboarding_pages", "articles", "topic_articles")
        /**
         * In topic_articles the key (topic_key, article_id) allows an article once per topic, with
         * its order kept in position, while articles holds each article once.
         */
        private val SCHEMA = listOf(
            "CREATE TABLE topics (topic_key TEXT PRIMARY KEY, group_key TEXT, name TEXT, icon TEXT, url TEXT, " +
                "image_url TEXT, ad_unit_id TEXT, ad_path TEXT, is_visible INTEGER NOT NULL DEFAULT 1, is_subscription INTEGER NOT NULL DEFAULT 0, " +
                "is_podcast INTEGER NOT NULL DEFAULT 0, is_featured INTEGER NOT NULL DEFAULT 0, is_default INTEGER NOT NULL DEFAULT 0, " +
                "position INTEGER NOT NULL DEFAULT 0, updated_at INTEGER NOT NULL DEFAULT 0, etag TEXT)",
            "CREATE TABLE topic_groups (group_key TEXT PRIMARY KEY, position INTEGER NOT NULL)",
            "CREATE TABLE user_topics (topic_key TEXT PRIMARY KEY, added_at INTEGER NOT NULL)",
            "CREATE TABLE onboarding_pages (group_key TEXT PRIMARY KEY, title TEXT, position INTEGER NOT NULL, all_enabled INTEGER NOT NULL)",
            "CREATE TABLE articles (article_id TEXT PRIMARY KEY, type TEXT, data TEXT NOT NULL, checksum TEXT, " +
                "is_read INTEGER NOT NULL DEFAULT 0, is_bookmarked INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE topic_articles (topic_key TEXT NOT NULL, article_id TEXT NOT NULL, position INTEGER NOT NULL, " +
                "PRIMARY KEY (topic_key, article_id))"
        )
    }
}
