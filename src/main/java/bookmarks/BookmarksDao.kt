/*
 * Room access to the bookmarks table; both reads return rows in _id order, while insert, delete
 * and count run synchronously on the calling thread.
 */
package bookmarks

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Maybe

@Dao
interface BookmarksDao {

    /**
     * REPLACE on the unique index deletes the old row and inserts one with a fresh _id, moving a
     * re-added bookmark to the end.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entities: List<BookmarkEntity>)

    @Query("SELECT * FROM bookmarks WHERE user_id = :userId ORDER BY _id")
    fun getByUserId(userId: String): Maybe<List<BookmarkEntity>>

    @Query("SELECT * FROM bookmarks ORDER BY _id")
    fun getAll(): Maybe<List<BookmarkEntity>>

    @Query("DELETE from bookmarks WHERE article_id IN(:articlesIds) AND user_id = :userId")
    fun deleteBookmarks(articlesIds: List<String>, userId: String)

    @Query("SELECT COUNT(*) FROM bookmarks")
    fun count(): Long

}
