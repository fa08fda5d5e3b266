/*
 * Helpers for author screens: choosing between the single-author bio dialog and the list dialog,
 * joining author names, recording follow analytics, and building the follow or unfollow
 * Completable. followAuthor saves the author and sets the follow flag in the author repository,
 * then updates the topic repository, in that order. AuthorBioDialog uses followAuthor and
 * trackFollow.
 */
package app.authorbio2

import repository.AuthorRepository
import repository.TopicRepository
import app.ui.TeaserStyleWeight
import androidx.fragment.app.FragmentManager
import com.jaltevio.domain.model.Author
import io.reactivex.Completable
import io.reactivex.Observable
import app.util.CollectionUtils
import analytics.ArticleAnalyticsRepository

object AuthorUtil {

    fun showAuthorDialog(fragmentManager: FragmentManager, author: Author?, followEnabled: Boolean) {
        // A null author throws here.
        val dialog = AuthorBioDialog.newInstance(author!!, followEnabled)
        dialog.show(fragmentManager, "authorDialog")
    }

    fun showAuthors(fragmentManager: FragmentManager, authors: List<Author>) {
        // A null or empty list shows nothing, a single author opens the bio dialog with following
        // enabled, and two or more authors open the list dialog.
        if (CollectionUtils.isNullOrEmpty(authors)) return
        if (authors.size == 1) {
            showAuthorDialog(fragmentManager, authors[0], true)
        } else {
            showAuthorsList(fragmentManager, authors)
        }
    }

    private fun showAuthorsList(manager: FragmentManager, authors: List<Author>) {
        val dialog = AuthorsFollowDialog.newInstance(authors)
        dialog.show(manager, "authorsListDialog")
    }

    fun joinAuthorNames(authors: List<Author>): String {
        // Runs synchronously on the calling thread through blockingGet; each null name becomes an
        // empty string before the names are joined with ", ".
        return Observable.fromIterable(authors)
            .map { it.name.orEmpty() }
            .toList()
            .map { TeaserStyleWeight.join(it, ", ") }
            .blockingGet()
    }

    fun trackFollow(analyticsRepository: ArticleAnalyticsRepository, id: String?, follow: Boolean) {
        if (follow) {
            analyticsRepository.trackAuthorFollowed(id)
        } else {
            analyticsRepository.trackAuthorUnfollowed(id)
        }
    }

    fun followAuthor(authorRepository: AuthorRepository,
                     topicRepository: TopicRepository,
                     author: Author, follow: Boolean): Completable {
        // concatArray subscribes to the sources in turn, so the topic repository is updated only
        // after the author repository chain completes; an error stops the chain.
        return Completable.concatArray(
            buildFollowCompletable(authorRepository, author, follow),
            topicRepository.setAuthorFollowed(author, follow)
        )
    }

    private fun buildFollowCompletable(authorRepository: AuthorRepository, author: Author, follow: Boolean): Completable {
        // The author is saved before its follow flag is set.
        return authorRepository.saveAuthor(author)
            .andThen(authorRepository.setFollowed(author.id, follow))
    }
}
