/*
 * Keeps authors in an SQLite "authors" table keyed by author id, with a follow flag stored as an
 * integer. Every access goes through the db getter, which opens the writable database and creates
 * the table if it is missing, so no setup call is needed. Saving replaces the whole row but
 * carries over an existing follow mark. Reads turn rows back into Author objects.
 */
package authors

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.jaltevio.domain.model.Author
import database.MirrorDatabaseHelper

/** Authors whose bio was read, with whether the reader follows them. */
class AuthorHelper(private val dbHelper: MirrorDatabaseHelper) {

    /**
     * Runs CREATE TABLE IF NOT EXISTS on every access; once the table exists this does nothing.
     */
    private val db: SQLiteDatabase
        get() = dbHelper.writableDatabase.also {
            it.execSQL(
                "CREATE TABLE IF NOT EXISTS authors (author_id TEXT PRIMARY KEY, name TEXT, image_url TEXT, " +
                    "job_title TEXT, description TEXT, followed INTEGER NOT NULL DEFAULT 0)"
            )
        }

    /**
     * False both when no row has that id and when its flag is 0.
     */
    fun isFollowed(authorId: String): Boolean =
        db.rawQuery("SELECT followed FROM authors WHERE author_id = ?", arrayOf(authorId)).use { it.moveToFirst() && it.getInt(0) != 0 }

    /** Stores the author (keeping its follow mark) and returns its row id. */
    fun saveAuthor(author: Author): Long = db.insertWithOnConflict("authors", null, ContentValues().apply {
        put("author_id", author.id)
        put("name", author.name)
        put("image_url", author.imageUrl)
        put("job_title", author.jobTitle)
        put("description", author.description)
        // This is evaluated before the insert, so it reads the old row. CONFLICT_REPLACE would
        // otherwise wipe the mark, but the OR means a save never clears it; only setFollowed can.
        put("followed", author.followed || isFollowed(author.id.orEmpty()))
    }, SQLiteDatabase.CONFLICT_REPLACE)

    fun save(author: Author) {
        saveAuthor(author)
    }

    fun setFollowed(authorId: String, followed: Boolean) {
        // An author not yet saved has no row, so this updates nothing and the mark is not
        // recorded.
        db.update("authors", ContentValues().apply { put("followed", followed) }, "author_id = ?", arrayOf(authorId))
    }

    fun getAuthors(): List<Author> = query("SELECT * FROM authors")

    /**
     * first() throws NoSuchElementException when no row has that id.
     */
    fun getById(authorId: String): Author = query("SELECT * FROM authors WHERE author_id = ?", authorId).first()

    private fun query(sql: String, vararg args: String): List<Author> = db.rawQuery(sql, args).use { c ->
        List(c.count) { c.moveToPosition(it); c.toAuthor() }
    }

    private fun Cursor.toAuthor(): Author {
        // Columns are looked up by name, and getColumnIndexOrThrow throws if a column is absent
        // from the query.
        fun s(name: String) = getString(getColumnIndexOrThrow(name))
        return Author(s("author_id"), s("name"), s("image_url"), s("job_title"), s("description"),
            getInt(getColumnIndexOrThrow("followed")) != 0)
    }
}
