package bookmarks

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One row per article per user; duplicates are settled by the DAO's REPLACE.
 */
@Entity(tableName = "bookmarks", indices = [Index("article_id", "user_id", unique = true)])
data class BookmarkEntity(
    @ColumnInfo(name = "article_id") val articleId: String,
    @ColumnInfo(name = "type") val type: Int,
    @ColumnInfo(name = "user_id") val userId: String
) {

    /**
     * Left at 0 until insert, so Room assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id: Long = 0

    companion object
}
