/*
 * Stores the onboarding pages, one row per config group, in a table whose position column records
 * insertion order. It reads them back in that order.
 */
package helper

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.jaltevio.news.remote.model.ConfigResponseDto
import database.MirrorDatabaseHelper

/** The onboarding pages: one per config topic group, in config order. */
class OnboardingHelper(private val dbHelper: MirrorDatabaseHelper) {

    fun insertGroup(db: SQLiteDatabase, group: ConfigResponseDto.GroupInfo, allTopicsEnabled: Boolean) {
        db.insert("onboarding_pages", null, ContentValues().apply {
            put("group_key", group.key)
            put("title", group.title)
            // The position is the row count before this insert. After clearPages, the first group
            // gets 0 and the next gets 1; without clearing, new pages follow the old ones.
            put("position", DatabaseUtils.queryNumEntries(db, "onboarding_pages"))
            put("all_enabled", allTopicsEnabled)
        })
    }

    /**
     * Call this before inserting the groups again, so positions start over at 0.
     */
    fun clearPages(db: SQLiteDatabase) {
        db.delete("onboarding_pages", null, null)
    }

    /** (group key, title) of each page, in order. */
    fun getPages(): List<Pair<String, String>> =
        dbHelper.readableDatabase.rawQuery("SELECT group_key, title FROM onboarding_pages ORDER BY position", null).use { c ->
            List(c.count) { c.moveToPosition(it); c.getString(0) to c.getString(1).orEmpty() }
        }
}
