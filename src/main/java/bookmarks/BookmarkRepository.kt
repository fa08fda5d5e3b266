/*
 * Streams the saved articles, adds or removes bookmarks by article id, and returns their count
 * directly rather than as a stream.
 */
package bookmarks

import com.jaltevio.domain.model.ArticleUi
import io.reactivex.Completable
import io.reactivex.Observable

/** The signed-in user's saved articles. */
interface BookmarkRepository {
    fun getBookmarkedArticles(): Observable<List<ArticleUi>>
    fun removeBookmarks(articleIds: List<String>): Completable
    fun addBookmarks(articleIds: List<String>): Completable
    fun getBookmarkCount(): Long
}
