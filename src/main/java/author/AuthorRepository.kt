/*
 * Adapts AuthorHelper's synchronous calls to the repository.AuthorRepository contract: writes
 * become Completables and reads become Singles that call the helper only when subscribed, on
 * whatever scheduler the caller picks, while isFollowing answers at once on the calling thread.
 */
package author

import app.authorbio.AuthorBioPresenter
import authors.AuthorHelper
import com.jaltevio.domain.model.Author
import io.reactivex.Completable
import io.reactivex.Single

class AuthorRepository(private val authorBioRequestManager: AuthorBioPresenter,
                       private val authorHelper: AuthorHelper) : repository.AuthorRepository {

    override fun clearAuthor(authorId: String){ authorBioRequestManager.load(authorId) }

    // SetsIsFollowedStatus
    override fun setFollowed(authorId: String?, isFollowed: Boolean): Completable = Completable.fromAction {
        // A null authorId is passed on as an empty string, so the helper is still called.
        authorHelper.setFollowed(authorId ?: "", isFollowed)
    }

    override fun saveAuthor(author: Author): Completable = Completable.fromAction {
        authorHelper.save(author)
    }

    // GetsAllAuthors
    override fun getAuthors(): Single<List<Author>> = Single.fromCallable { authorHelper.getAuthors() }

    override fun isFollowing(authorId: String) : Boolean = authorHelper.isFollowed(authorId)

    override fun get(authorId: String): Single<Author> = Single.fromCallable { authorHelper.getById(authorId) }
}
