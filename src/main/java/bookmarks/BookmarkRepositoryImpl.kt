/*
 * Keeps bookmarks as Room rows per signed-in user and mirrors them into the article repository's
 * bookmarked flag. Reads go from the current user to that user's rows in _id order, then to
 * article ids, then to articles from the article repository; the list is emitted again once any
 * unavailable articles have been fetched. Adding inserts rows and sets flags. Removing deletes
 * rows and clears the flags that no remaining row backs. Both finish by calling deleteArticles for
 * the same ids. Sign-in and sign-out events, observed from construction on, set or clear the flags
 * for the user's stored bookmarks without touching the rows.
 */
package bookmarks

import androidx.annotation.VisibleForTesting
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEvent
import app.auth2.AuthRepository
import article.ArticleLoadResult
import sso.SsoResult
import sso.UserInfo
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import logging.Logger
import repository.ArticleRepository
import retrofit2.HttpException
import scheduling.SchedulerProvider
import bookmarks.BookmarkRepository

/**
 * The scheduler is used only for the SSO subscription; no other method here sets a scheduler.
 */
class BookmarkRepositoryImpl(
    private val bookmarksDao: BookmarksDao,
    private val articleRepository: ArticleRepository,
    private val ssoRepository: AuthRepository,
    schedulerProvider: SchedulerProvider
) : BookmarkRepository {

    /**
     * Starts listening to SSO events as soon as the repository is built and handles each on the io
     * scheduler; the first error, from the event stream or from any handler's Completable, is
     * logged and terminates this subscription.
     */
    private val subscription = ssoRepository.observeSsoEvents()
        .observeOn(schedulerProvider.ioScheduler())
        .flatMapCompletable { handleSsoEvent(it) }
        .subscribe({}, { Logger.error(it) })

    /**
     * The result can emit more than once: first the articles available now, then a refreshed list
     * after unavailable ones are fetched.
     */
    override fun getBookmarkedArticles(): Observable<List<ArticleUi>> =
        getBookmarksByUserId()
            .flatMapSingle(::mapEntitiesToIds)
            .flatMapObservable(::loadArticlesForIds)

    /**
     * Both steps run one after the other; the final step runs only after both complete.
     */
    override fun removeBookmarks(articleIds: List<String>): Completable =
        Completable.concatArray(
            removeUnavailableBookmarksFor(articleIds),
            pruneStaleBookmarks(articleIds)
        ).andThen(notifyTopics(articleIds))

    /**
     * Unlike removeBookmarks, the flag update and the row insert are subscribed together with no
     * order between them; deleteArticles runs only after both complete, and an error from either
     * skips it.
     */
    override fun addBookmarks(articleIds: List<String>): Completable =
        Completable.mergeArray(
            markArticlesBookmarked(articleIds),
            syncUserBookmarks(articleIds)
        ).andThen(notifyTopics(articleIds))

    /**
     * Counts the rows of every user, not just the current one, and queries synchronously on the
     * calling thread; Room rejects this on the main thread because the database builder does not
     * allow main-thread queries.
     */
    override fun getBookmarkCount(): Long =
        bookmarksDao.count()

    /**
     * Completes without work when the event carries no user info or user id, and for event kinds
     * other than LoggedIn and LoggedOut.
     */
    private fun handleSsoEvent(event: SsoEvent): Completable =
        event.userInfo
            ?.userId
            ?.let { userId ->
                when (event) {
                    is SsoEvent.LoggedIn -> addUserBookmarksFor(userId)
                    is SsoEvent.LoggedOut -> removeUserBookmarksFor(userId)
                    else -> Completable.complete()
                }
            }
            ?: Completable.complete()

    /**
     * When the SSO result has no user data, extractUserId supplies an empty string and the rows
     * are saved with that as user_id.
     */
    private fun syncUserBookmarks(articleIds: List<String>): Completable =
        ssoRepository.fetchCurrentUser()
            .map(::extractUserIdForAdd)
            .flatMapCompletable { userId -> saveBookmarksForUser(articleIds, userId) }

    /**
     * Builds one entity per id; duplicate ids in the list collapse to one row through the REPLACE
     * insert on the unique index.
     */
    private fun saveBookmarksForUser(articleIds: List<String>, userId: String): Completable =
        Observable.fromIterable(articleIds)
            .map { articleId -> toBookmarkEntity(articleId, userId) }
            .toList()
            .flatMapCompletable(::insertBookmarks)

    /**
     * Returns only the ids whose articles appear in the first (ArticleUi) list of
     * partitionArticles, in that list's order; the partition runs blocking inside map.
     */
    private fun fetchUserBookmarks(userId: String): Single<List<String>> =
        bookmarksDao.getByUserId(userId)
            .flatMapSingle(::mapEntitiesToIds)
            .map { articleIds -> fetchBookmarkedArticlesBlocking(articleIds) }
            .flatMap { articleUis ->
                Observable.fromIterable(articleUis)
                    .map { it.id }
                    .toList()
            }

    /**
     * Rows come back in _id order, which is insertion order and becomes the display order in
     * sortArticlesByIds.
     */
    @VisibleForTesting
    fun getBookmarksByUserId(): Maybe<List<BookmarkEntity>> =
        ssoRepository.fetchCurrentUser()
            .map(::extractUserId)
            .flatMapMaybe(bookmarksDao::getByUserId)

    /**
     * Clears the flag before calling deleteArticles; concatArray keeps that order and skips the
     * second step if the first fails.
     */
    private fun removeBookmarksAndNotify(bookmarkIds: List<String>): Completable =
        Completable.concatArray(
            markArticlesUnbookmarked(bookmarkIds),
            notifyTopics(bookmarkIds)
        )

    /**
     * Completes at once on null; handleSsoEvent already filters nulls, so that branch matters only
     * for direct callers.
     */
    fun addUserBookmarksFor(userId: String?): Completable = when (userId) {
        null -> Completable.complete()
        else -> fetchUserBookmarks(userId).flatMapCompletable(::addBookmarksAndNotify)
    }

    /**
     * Same order as removeBookmarksAndNotify, but setting the flag to true.
     */
    private fun addBookmarksAndNotify(articles: List<String>): Completable =
        Completable.concatArray(
            markArticlesBookmarked(articles),
            notifyTopics(articles)
        )

    /**
     * Clears flags only; the user's rows stay in the table, so signing in again restores the flags
     * from them.
     */
    fun removeUserBookmarksFor(userId: String): Completable =
        fetchUserBookmarks(userId).flatMapCompletable(::removeBookmarksAndNotify)

    private fun loadArticlesForIds(articleIds: List<String>): Observable<List<ArticleUi>> =
        loadBookmarkedArticles(articleIds)

    /**
     * fromCallable defers the blocking partition until subscription. Example: for ids [a, b, c],
     * where the partition gives available [c, a] and unavailable [b], the first emission is [a,
     * c]; once b is fetched the partition repeats and, if it now holds all three, [a, b, c]
     * follows.
     */
    private fun loadBookmarkedArticles(bookmarkedIds: List<String>): Observable<List<ArticleUi>> =
        Observable.fromCallable { fetchArticlesBlocking(bookmarkedIds) }
            .flatMap { (availableArticles, unavailableBookmarkIds) ->
                mergeAvailableArticles(bookmarkedIds, availableArticles, unavailableBookmarkIds)
            }.map { articles -> orderArticles(bookmarkedIds, articles) }

    private fun fetchArticlesBlocking(bookmarkedIds: List<String>) =
        articleRepository.partitionArticles(bookmarkedIds)

    /**
     * merge subscribes to just(...) first, so the currently available list is emitted before any
     * fetch starts; a fetch error reaches the subscriber after that first list.
     */
    private fun mergeAvailableArticles(
        bookmarkedIds: List<String>,
        availableArticles: List<ArticleUi>,
        unavailableBookmarkIds: List<String>
    ): Observable<List<ArticleUi>> =
        Observable.merge(
            Observable.just(availableArticles),
            loadUnavailableArticles(bookmarkedIds, unavailableBookmarkIds)
        )

    /**
     * Fetched results are collected only to wait for every fetch; the emitted list comes from a
     * fresh partition of all bookmarked ids. One failing fetch fails toList and so this stream.
     */
    private fun loadUnavailableArticles(
        bookmarkedIds: List<String>,
        unavailableBookmarkIds: List<String>
    ): Observable<List<ArticleUi>> {
        return when {
            // With nothing unavailable, only the first list is emitted.
            unavailableBookmarkIds.isEmpty() -> Observable.empty()
            else -> Observable.fromIterable(unavailableBookmarkIds)
                .flatMapSingle(::fetchUnavailableArticle)
                .toList()
                .map { fetchBookmarkedArticlesBlocking(bookmarkedIds) }
                .toObservable()
        }
    }

    /**
     * retry(2) re-subscribes the whole fetch, flag write included, up to twice, for three attempts
     * in all; doOnError sits after retry, so only the last failure reaches handleArticleNotFound,
     * and the error still propagates.
     */
    private fun fetchUnavailableArticle(articleId: String) =
        fetchArticle(articleId)
            .retry(2L)
            .map(ArticleLoadResult::article)
            .doOnError { error -> handleArticleNotFound(error, articleId) }

    /**
     * Sets the bookmarked flag for the loaded result's articleId before emitting it; if that write
     * fails, the attempt fails and is retried.
     */
    private fun fetchArticle(articleId: String) =
        articleRepository.getArticle(articleId)
            .flatMap { result -> markArticlesBookmarked(listOf(result.articleId))
                .andThen(Single.just(result)) }

    // A bookmark whose article no longer exists on the server is removed.
    private fun handleArticleNotFound(error: Throwable, articleId: String) {
        // Any other error, including non-HTTP ones, leaves the row in place.
        val newError = (error as? HttpException)?.code() == 404
        if (newError) {
            // Subscribed apart from the caller's stream, so its outcome does not affect that
            // stream; its errors are logged, then dropped by the empty handler.
            removeUnavailableBookmarks(listOf(articleId))
                .doOnError { Logger.error(it) }
                .subscribe({}, {})
        }
    }

    /**
     * Blocking; keeps the List<ArticleUi> part of the partition and drops the unavailable ids.
     */
    private fun fetchBookmarkedArticlesBlocking(bookmarkedIds: List<String>) =
        articleRepository.partitionArticles(bookmarkedIds).first

    private fun orderArticles(
        ids: List<String>,
        articles: List<ArticleUi>
    ): List<ArticleUi> {
        return sortArticlesByIds(ids, articles)
    }

    /**
     * Orders articles by the id list and drops ids that have no article. Example: ids [a, b, c]
     * with articles [c, a] give [a, c]; if two articles share an id, associateBy keeps the last
     * one.
     */
    private fun sortArticlesByIds(orderedIds: List<String>, articles: List<ArticleUi>) =
        articles
            .associateBy(ArticleUi::id)
            .let { bookmarksMap ->
                orderedIds.mapNotNull { bookmarksMap[it] }
            }

    private fun removeUnavailableBookmarksFor(articleIds: List<String>): Completable =
        removeUnavailableBookmarks(articleIds)

    /**
     * The DAO delete runs synchronously inside doOnSuccess, so an exception from it fails the
     * Completable; only the current user's rows for these ids are removed.
     */
    private fun removeUnavailableBookmarks(articleIds: List<String>): Completable =
        ssoRepository.fetchCurrentUser()
            .map(::extractUserIdForRemove)
            .doOnSuccess { userId -> bookmarksDao.deleteBookmarks(articleIds, userId) }
            .ignoreElement()

    private fun markArticlesBookmarked(articles: List<String>): Completable =
        articleRepository.setBookmarked(articles, true)

    private fun markArticlesUnbookmarked(articles: List<String>): Completable =
        articleRepository.setBookmarked(articles, false)

    /**
     * Called last by removeBookmarks, addBookmarks and both SSO handlers, after the flag and row
     * changes.
     */
    private fun notifyTopics(articles: List<String>): Completable =
        articleRepository.deleteArticles(articles)

    /**
     * fromAction defers the insert until subscription, so building the Completable writes nothing.
     */
    private fun insertBookmarks(entities: List<BookmarkEntity>): Completable =
        Completable.fromAction { insertBookmarkEntities(entities) }

    private fun insertBookmarkEntities(entities: List<BookmarkEntity>) =
        bookmarksDao.insert(entities)

    private fun extractUserIdForRemove(result: SsoResult<UserInfo>): String =
        extractUserId(result)

    private fun extractUserIdForAdd(result: SsoResult<UserInfo>): String =
        extractUserId(result)

    /**
     * Reads rows of all users after removeUnavailableBookmarksFor has deleted the current user's
     * rows, and clears the flag only for ids that no row still holds. Example: removing [a, b]
     * while another user still has b clears the flag for a only.
     */
    private fun pruneStaleBookmarks(articles: List<String>): Completable =
        bookmarksDao.getAll()
            .flatMapSingle(::mapEntitiesToIds)
            .map { existingBookmarkIds ->
                filterUnavailableIds(articles, existingBookmarkIds)
            }
            .flatMapCompletable(::markArticlesUnbookmarked)

    private fun filterUnavailableIds(articles: List<String>, existingBookmarkIds: List<String>): List<String> =
        articles.filterNot(existingBookmarkIds::contains)

    private fun mapEntitiesToIds(entities: List<BookmarkEntity>): Single<List<String>> =
        toArticleIds(entities)

    /**
     * A result with no data or no userId yields an empty string rather than an error, so callers
     * go on to query, insert or delete with it.
     */
    private fun extractUserId(ssoResult: SsoResult<UserInfo>): String =
        ssoResult.data?.userId ?: ""

    /**
     * Keeps the entity order, so _id order carries through to the id list.
     */
    private fun toArticleIds(list: List<BookmarkEntity>): Single<List<String>> =
        Observable.fromIterable(list)
            .map(BookmarkEntity::articleId)
            .toList()

    /**
     * Every row created by this class gets type 0.
     */
    private fun toBookmarkEntity(articleId: String, userId: String): BookmarkEntity =
        BookmarkEntity(articleId, 0, userId)
}
