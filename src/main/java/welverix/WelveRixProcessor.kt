package welverix

import android.database.sqlite.SQLiteDatabase
import androidx.annotation.VisibleForTesting
import app.article2.ArticleSyncManager
import app.article2.RemoteContentProcessor
import app.article2.RemoteContentProcessorInput
import database.MirrorDatabaseHelper
import taco.ArticleContentResult
import taco.ArticleFlags
import taco.TacoHelper
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.news.remote.model.ArticleResponseDto
import com.jaltevio.news.remote.model.WelveRixResponseDto
import articledata.ArticleHelper
import analytics.CrashlyticsLogger
import io.reactivex.Completable
import io.reactivex.Observable
import contenthash.ContentHashEntry
import logging.Logger
import response.ArticleResponseWrapper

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
        val flagsList = articleHelper.getFlagsList()
        val topicArticlesCount = tacoHelper.getTopicArticlesCount(topicKey)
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
        article = response.article,
        index = response.index,
        globalFlags = input.flagsList,
        allContentHashes = input.contentHashes,
        articleFlags = null
    )

    /**
     * The message goes to Crashlytics and the throwable to Logger; the result is Unit.
     */
    private fun logDigestError(
        dto: WelveRixResponseDto,
        e: Throwable
    ) = crashlyticsLogger
        .log("Error processing news digest stories, response: $dto")
        .also { Logger.d(e) }
        .let { Unit }

    private fun validateDigest(input: DigestInput) {
        // An empty list is only logged, not thrown; processing continues with no stories.
        if (input.welveRixResponseDto.includedSafe.isEmpty()) {
            logDigestError(input.welveRixResponseDto, IllegalArgumentException("News Digest included is null or empty"))
        }
    }

    private fun processStories(metadataInput: DigestInput): Completable {
        validateDigest(metadataInput)
        // IGNORED entries are dropped before zipping, so indexes count only kept articles: [A,
        // IGNORED, B] gives A=0, B=1. flatMapCompletable subscribes to every article's Completable
        // without waiting, so article writes may interleave.
        return Observable.fromIterable(metadataInput.welveRixResponseDto.includedSafe)
            .filter { it !== ArticleResponseDto.IGNORED }
            .zipWith(Observable.range(0, Int.MAX_VALUE)) { dto: ArticleResponseDto, i: Int ->
                ArticleResponseWrapper.IndexedArticle(dto, i)
            }
            .map { buildArticleInput(metadataInput, it) }
            .flatMapCompletable { articleProcessor.processArticle(it) }
    }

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
     * back. The topic key is always "general_taco".
     */
    fun processTordeDex(welveRixResponseDto: WelveRixResponseDto, eTag: String?): Completable {
        val writableDatabase = mirrorDatabaseHelper.writableDatabase
        return processDigestInput(buildInput("general_taco", writableDatabase, welveRixResponseDto, eTag))
            .doOnSubscribe { writableDatabase.beginTransaction() }
            .doOnError { e -> logDigestError(welveRixResponseDto, e) }
            .doOnError { writableDatabase.endTransaction() }
            .doOnComplete {
                writableDatabase.setTransactionSuccessful()
                writableDatabase.endTransaction()
            }
    }

    fun sendArticleUpdate(articleUi: ArticleUi) {
        this.remoteContentProcessor.process(
            RemoteContentProcessorInput(
                articleUi.content, articleUi.metadata,
                ArticleContentResult(articleUi.id.toLong(), "ARTICLE_")
            )
        )
    }

    private fun createTacoCompletable(input: DigestInput): Completable =
        Completable.fromAction { tacoHelper.saveETag(input.db, input.topicKey, input.eTag) }

    private fun createArticleFlagsCompletable(input: DigestInput): Completable =
        Completable.fromAction { articleHelper.applyFlags(input.db, input.flagsList[input.topicKey]) }

    class DigestInput(
        val db: SQLiteDatabase,
        val topicKey: String,
        val flagsList: Map<String, List<ArticleFlags>>,
        val contentHashes: Map<String, ContentHashEntry<Int, String>>,
        val welveRixResponseDto: WelveRixResponseDto,
        val eTag: String?,
        private val topicArticlesCount: Int
    )
}
