/*
 * Loads one topic's article list on the calling thread. It reads the topic's URL and stored ETag
 * from tacoHelper, then makes a conditional request through remoteService. Inside a single write
 * transaction it replaces the topic's stored articles and records the new ETag. Every failure
 * after beginTransaction skips setTransactionSuccessful, so the transaction rolls back and the
 * earlier list and ETag stay.
 */
package topics

import app.article2.ArticleSyncManager
import com.jaltevio.news.remote.RemoteService
import com.jaltevio.news.remote.model.ArticleResponseDto
import database.ArticleHelper
import database.MirrorDatabaseHelper
import fetch.ArticleResponseWrapper
import helper.TacoHelper
import java.io.IOException
import retrofit2.HttpException

/**
 * Fetches a topic's article list from its address and stores it, in one transaction, as the topic's list;
 * each article goes through [articleSyncManager], which also keeps its content for the article screen.
 */
class TopicRequest(
    private val remoteService: RemoteService.Endpoints,
    private val dbHelper: MirrorDatabaseHelper,
    private val tacoHelper: TacoHelper,
    private val articleHelper: ArticleHelper,
    private val articleSyncManager: ArticleSyncManager
) {

    fun lastUpdateTime(topicKey: String): Long = tacoHelper.getLastUpdateTime(topicKey)

    /** Blocking. A 304 (list not modified) only stamps the topic as refreshed. */
    fun load(topicKey: String) {
        // A topic that is unknown or has no URL fails here, before any network call.
        val url = tacoHelper.getTopic(topicKey)?.url ?: throw NoSuchElementException("No address for topic $topicKey")
        // Sending the stored ETag lets the server answer 304; blockingFirst holds the caller until
        // the result arrives.
        val result = remoteService.getTopicArticles(url, tacoHelper.getETag(topicKey)).blockingFirst()
        // A network failure arrives inside the result wrapper and is rethrown here.
        result.error()?.let { throw it }
        val response = result.response() ?: throw IOException("No response for topic $topicKey")
        val db = dbHelper.writableDatabase
        db.beginTransaction()
        try {
            // A 304 skips clearing and syncing, so the stored list stays as it was.
            if (response.code() != 304) {
                // Any other non-success code throws here, inside the transaction, so nothing is
                // kept.
                if (!response.isSuccessful) throw HttpException(response)
                val body = response.body() ?: throw IOException("Empty list for topic $topicKey")
                val input = ArticleResponseWrapper.Input(db, topicKey, articleHelper.loadFlags(), emptyMap())
                // The topic is cleared before syncing, so afterwards it holds only this response's
                // articles.
                articleHelper.clearTopic(db, topicKey)
                // IGNORED entries are dropped by identity before indexing, so the kept articles
                // get consecutive indices: [a, IGNORED, b] gives a index 0 and b index 1. Each
                // sync is awaited before the next article starts.
                body.included.filter { it !== ArticleResponseDto.IGNORED }.forEachIndexed { index, article ->
                    articleSyncManager.syncArticle(
                        ArticleSyncManager.ArticleSyncInput.createFromRequest(input, ArticleResponseWrapper.IndexedArticle(article, index))
                    ).blockingAwait()
                }
            }
            // If the response has no ETag header, the stored ETag is written back unchanged.
            tacoHelper.saveETag(db, topicKey, response.headers()["ETag"] ?: tacoHelper.getETag(topicKey))
            db.setTransactionSuccessful()
        } finally {
            // Ending the transaction without the success mark rolls back every write made in it.
            db.endTransaction()
        }
    }
}
