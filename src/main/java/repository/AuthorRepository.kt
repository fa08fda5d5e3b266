package repository

import androidx.annotation.WorkerThread
import com.jaltevio.domain.model.Author
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Defines the interface for author data operations.
 */
interface AuthorRepository {

    /**
     * Removes an author from the cache.
     */
    fun clearAuthor(authorUrl: String)

    /**
     * Sets the follow status for an author.
     */
    fun setFollowed(authorId: String?, isFollowed: Boolean): Completable

    /**
     * Gets all stored authors.
     */
    fun getAuthors(): Single<List<Author>>

    /**
     * Saves an author to the data store.
     */
    fun saveAuthor(author: Author): Completable

    /**
     * Synchronously checks if the user is following an author.
     * Must be called on a background thread.
     */
    @WorkerThread
    fun isFollowing(authorId: String): Boolean

    /**
     * Gets an author by its id.
     */
    fun get(authorId: String): Single<Author>
}
