/*
 * Applies one news digest response to the local database as a single unit of work. A DigestInput
 * is built first from the stored flags and topic counters. Each included article is then synced
 * through ArticleSyncManager, after which the topic's eTag is saved and its flags applied. All of
 * this runs on the same writable database inside one transaction. sendArticleUpdate is separate
 * from the digest path and blocks until the remote content processor finishes.
 */
package welverix

import android.database.sqlite.SQLiteDatabase
import androidx.annotation.VisibleForTesting
import app.article2.ArticleSyncManager
import app.article2.RemoteContentProcessor
import app.article2.RemoteContentProcessorInput
import database.MirrorDatabaseHelper
import content.ArticleContentResult
import storage.ArticleFlags
import helper.TacoHelper
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.news.remote.model.ArticleResponseDto
import com.jaltevio.news.remote.model.WelveRixResponseDto
import database.ArticleHelper
import platform.CrashlyticsLogger
import io.reactivex.Completable
import io.reactivex.Observable
import logging.Logger
import fetch.ArticleResponseWrapper

class WelveRixProcessor(
    private val mirrorDatabaseHelper: MirrorDatabaseHelper,
    private val articleHelper: ArticleHelper,
    private val tacoHelper: TacoHelper,
    private val articleProcessor: ArticleSyncManager,
    private val remoteContentProcessor: RemoteContentProcessor,
    private val crashlyticsLogger: CrashlyticsLogger,
) {

    private fun buildInput(
        topicKey: String,
        db: SQLiteDatabase,
        welveRixResponseDto: WelveRixResponseDto,
        eTag: String?
    ): DigestInput {
        // Flags and count are read when processTordeDex is called, before its transaction opens.
        val flagsList = articleHelper.loadFlags()
        val topicArticlesCount = tacoHelper.getTopicArticlesCount(topicKey)
        // contentHashes is always empty here, so every article sync receives no stored hashes.
        return DigestInput(
            db = db,
            topicKey = topicKey,
            flagsList = flagsList,
            contentHashes = emptyMap(),
            welveRixResponseDto = welveRixResponseDto,
            eTag = eTag,
            topicArticlesCount = topicArticlesCount
        )
    }

    private fun buildArticleInput(
        input: DigestInput,
        response: ArticleResponseWrapper.IndexedArticle
    ): ArticleSyncManager.ArticleSyncInput = ArticleSyncManager.ArticleSyncInput(
        database = input.db,
        topicKey = input.topicKey,
        articleResponse = response.articleResponse,
        index = response.index,
        flagsByTopic = input.flagsList,
        contentHashes = input.contentHashes,
        articleRequestUrl = null
    )

    /**
     * Wraps the cause in an Exception whose message carries the whole dto text, also logs it at
     * debug level, and returns Unit so the function has no value.
     */
    private fun logDigestError(
        dto: WelveRixResponseDto,
        e: Throwable
    ) = crashlyticsLogger
        .log(Exception("Error processing news digest stories, response: $dto", e))
        .also { Logger.debug(e) }
        .let { Unit }

    private fun validateDigest(input: DigestInput) {
        // An empty included list is only logged, not thrown, so processing goes on and the story
        // stream completes with nothing to sync.
        if (input.welveRixResponseDto.includedSafe.isEmpty()) {
            logDigestError(input.welveRixResponseDto, IllegalArgumentException("News Digest included is null or empty"))
        }
    }

    private fun processStories(metadataInput: DigestInput): Completable {
        validateDigest(metadataInput)
        // IGNORED is matched by identity and dropped before indexing, so indices run without gaps
        // over the kept articles: for [A, IGNORED, B], A gets 0 and B gets 1. flatMapCompletable
        // subscribes to each sync without waiting for the previous one and fails on the first
        // error.
        return Observable.fromIterable(metadataInput.welveRixResponseDto.includedSafe)
            .filter { it !== ArticleResponseDto.IGNORED }
            .zipWith(Observable.range(0, Int.MAX_VALUE)) { dto: ArticleResponseDto, i: Int ->
                ArticleResponseWrapper.IndexedArticle(dto, i)
            }
            .map { buildArticleInput(metadataInput, it) }
            .flatMapCompletable { articleProcessor.syncArticle(it) }
    }

    /**
     * concatArray runs the steps one after another, so the eTag and flags are written only after
     * every story has synced, and an error skips the remaining steps.
     */
    @VisibleForTesting
    fun processDigestInput(input: DigestInput): Completable =
        Completable.concatArray(
            processStories(input),
            createTacoCompletable(input),
            createArticleFlagsCompletable(input)
        )

    /**
     * The transaction opens when subscribed and is committed only on completion. On error it ends
     * without being marked successful, so every write made while processing this digest is rolled
     * back. It opens and ends on the subscribing thread, as SQLite transactions belong to one
     * thread; a dispose lets the processing run to its end. The topic key is always "general_taco".
     */
    fun processTordeDex(welveRixResponseDto: WelveRixResponseDto, eTag: String?): Completable {
        // The database handle and the input are taken when this method is called, not when the
        // returned Completable is subscribed.
        val writableDatabase = mirrorDatabaseHelper.writableDatabase
        val input = buildInput("general_taco", writableDatabase, welveRixResponseDto, eTag)
        return Completable.fromAction {
            writableDatabase.beginTransaction()
            try {
                // blockingGet returns the error instead of throwing it; rethrowing skips
                // setTransactionSuccessful, so the finally block ends the transaction unmarked.
                processDigestInput(input).blockingGet()?.let { throw it }
                writableDatabase.setTransactionSuccessful()
            } finally {
                writableDatabase.endTransaction()
            }
        }.doOnError { e -> logDigestError(welveRixResponseDto, e) }
    }

    /**
     * Blocks the calling thread until processing completes and rethrows any error; the id is also
     * passed through toLong for the content result.
     */
    fun sendArticleUpdate(articleUi: ArticleUi) {
        this.remoteContentProcessor.process(
            RemoteContentProcessorInput(
                articleUi.topicKey, articleUi.id,
                ArticleContentResult(articleUi.id.toLong(), "ARTICLE_")
            )
        ).blockingAwait()
    }

    private fun createTacoCompletable(input: DigestInput): Completable =
        Completable.fromAction { tacoHelper.saveETag(input.db, input.topicKey, input.eTag) }

    /**
     * The map may hold no flags for this topic, in which case null is passed to applyFlags.
     */
    private fun createArticleFlagsCompletable(input: DigestInput): Completable =
        Completable.fromAction { articleHelper.applyFlags(input.db, input.flagsList[input.topicKey]) }

    /**
     * Holds the per-digest state shared by every step, including the database handle whose
     * transaction all writes run in.
     */
    class DigestInput(
        val db: SQLiteDatabase,
        val topicKey: String,
        val flagsList: Map<String, MutableList<ArticleFlags>>,
        val contentHashes: Map<String, Pair<Int, String>>,
        val welveRixResponseDto: WelveRixResponseDto,
        val eTag: String?,
        private val topicArticlesCount: Int
    )
}
