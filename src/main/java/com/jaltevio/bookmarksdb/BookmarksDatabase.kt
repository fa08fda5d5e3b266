/*
 * A Room database holding the bookmark table; it exposes its DAO and the migration from version 2
 * to version 3.
 */
package com.jaltevio.bookmarksdb

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import bookmarks.BookmarkEntity
import bookmarks.BookmarksDao

@Database(entities = [BookmarkEntity::class], version = 3, exportSchema = false)
abstract class BookmarksDatabase : RoomDatabase() {

    abstract fun bookmarksDao(): BookmarksDao

    companion object {
        /** Version 3 keeps one bookmark per article per user. */
        @JvmField
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Once the unique index exists, a second row with the same article_id and user_id
                // is rejected. If existing rows already repeat such a pair, the index cannot be
                // built and the migration fails.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_bookmarks_article_id_user_id ON bookmarks (article_id, user_id)")
            }
        }
    }
}
