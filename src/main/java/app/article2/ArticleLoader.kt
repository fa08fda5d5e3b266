/*
 * Downloads one article by URL, syncs the response into the mirror database, then reads the stored
 * article back as UI data. fetchArticle chains these steps in order, so the read starts only after
 * the write completes. The result pairs that UI data with the caller's requested id.
 */
package app.article2

import database.MirrorDatabaseHelper
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.news.remote.RemoteService
import com.jaltevio.news.remote.model.ArticleResponseDto
import database.ArticleHelper
import article.ArticleLoadResult
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

class ArticleLoader(
    private val remoteService: RemoteService.Endpoints,
    private val articleHelper: ArticleHelper,
    private val mirrorDatabaseHelper: MirrorDatabaseHelper,
    private val remoteArticleProcessor: ArticleSyncManager
) {
    companion object {
        /**
         * Passed as the topic key for every article this loader syncs.
         */
        private const val HOST = "general_taco"
    }

    /**
     * Writes nothing itself: it only reads the flags and bundles them with the writable database,
     * the response and the URL, and persistArticle performs the write later.
     */
    private fun storeArticle(url: String, articleResponseDto: ArticleResponseDto): Single<ArticleSyncManager.ArticleSyncInput> {
        return Single.fromCallable {
            articleHelper.loadFlags()
        }.map { flags ->
            ArticleSyncManager.ArticleSyncInput.create(
                database = mirrorDatabaseHelper.writableDatabase,
                topicKey = HOST,
                articleResponse = articleResponseDto,
                flagsByTopic = flags,
                articleRequestUrl = url,
            )
        }
    }

    fun fetchArticle(url: String, requestedArticleId: String): Single<ArticleLoadResult> {
        val originArticleUrl = url
        // retry sits before the later steps, so only failures of the network call are
        // resubscribed, and errors from syncing or reading are not retried.
        return remoteService.getArticle(originArticleUrl)
            // Retry api call silently for 2 times - then report error
            .retry(2)
            .flatMapSingle { articleResponseDto ->
                storeArticle(originArticleUrl, articleResponseDto)
            }
            .flatMapSingle { remoteArticleProcessor: ArticleSyncManager.ArticleSyncInput ->
                persistArticle(remoteArticleProcessor).toSingle {
                    // This runs only after syncArticle completes, so the id taken from the
                    // response data points at a row that has already been written.
                    getArticleId(remoteArticleProcessor)
                }
            }
            .flatMapMaybe { articleId ->
                loadArticleById(articleId)
            }
            .map { articleUI ->
                ArticleLoadResult(requestedArticleId, articleUI)
            }
            .singleOrError()
    }

    private fun persistArticle(article: ArticleSyncManager.ArticleSyncInput): Completable {
        return remoteArticleProcessor.syncArticle(article)
    }

    private fun getArticleId(article: ArticleSyncManager.ArticleSyncInput): Long {
        return article.articleResponse.data.id
    }

    /**
     * If loadArticleUi returns null, this Maybe completes empty, and singleOrError in fetchArticle
     * then fails with NoSuchElementException.
     */
    private fun loadArticleById(articleId: Long): Maybe<ArticleUi> {
        val originArticleId = articleId.toString()
        return Maybe.fromCallable {
            articleHelper.loadArticleUi(originArticleId)
        }
    }
}
