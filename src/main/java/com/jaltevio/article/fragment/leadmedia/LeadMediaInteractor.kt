/*
 * Shows the authors at once as given. It then reads each one's follow state through the scheduler
 * provider's transformer and shows the list again with marks set. Authors without a profile are
 * marked not followed without a lookup. Errors are only logged, leaving the first list shown.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import app.webclient.WebClientSettings
import com.jaltevio.domain.model.Author
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import logging.Logger
import repository.AuthorRepository
import scheduling.SchedulerProvider

/** Shows the article's authors, each marked as followed when the reader follows them. */
class LeadMediaInteractor(
    context: Context,
    private val view: ArticleDetailLeadMediaView,
    private val authorRepository: AuthorRepository,
    val mediaSettings: WebClientSettings,
    private val schedulerProvider: SchedulerProvider,
) {
    private var disposable: Disposable? = null

    fun loadAuthors(authors: List<Author>) {
        view.showAuthors(authors)
        // Disposing the earlier lookup keeps a stale result from overwriting a newer list.
        disposable?.dispose()
        disposable = Single.fromCallable {
            authors.map { Author.copyWithFollowed(it, it.hasProfile && authorRepository.isFollowing(it.id.orEmpty())) }
        }
            .compose(schedulerProvider.singleTransformer())
            .subscribe(view::showAuthors) { Logger.warn(it, "Authors follow state not read") }
    }
}
