/*
 * Rebuilds an article's stored content rows from its cached remote response inside one SQLite
 * transaction. process stores the topic, article and table ids in fields that every later step
 * reads, then checks the cache. If an entry exists, it reads it, deletes the article's old content
 * rows and inserts one row per kept item, adding gallery and Instagram rows where the type calls
 * for them. Success evicts the cache entry, clears the article's state and notifies listeners. A
 * save failure rolls back and drops the article from its topic, and a missing entry is reported as
 * already processed.
 */
package app.article2

import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Pair
import datastore.ArticleContentDataStore
import database.MirrorDatabaseHelper
import database.TopicArticlesDataStore
import content.ArticleContentResult
import content.ContentTypeHelper
import content.GalleryImageContentTypeHelper
import content.PhotoGalleryContentTypeHelper
import com.jaltevio.news.remote.model.ArticleResponseDto
import com.jaltevio.news.remote.model.content.ArticleContentDto
import com.jaltevio.news.remote.model.content.ContentEmbedDto
import com.jaltevio.news.remote.model.content.ContentFactboxDto
import com.jaltevio.news.remote.model.content.ContentGalleryDto
import com.jaltevio.news.remote.model.content.ContentIgnoredDto
import com.jaltevio.news.remote.model.content.ContentImageDto
import com.jaltevio.news.remote.model.content.ContentInstagramDto
import com.jaltevio.news.remote.model.content.ContentLiveEventDto
import com.jaltevio.news.remote.model.content.ContentParagraphDto
import com.jaltevio.news.remote.model.content.ContentPodcastDto
import com.jaltevio.news.remote.model.content.ContentTweetDto
import com.jaltevio.news.remote.model.content.ContentVideoDto
import database.ArticleHelper
import article.ArticleStateEvent
import com.jaltevio.domain.model.ContentType
import content.ContentModel
import cache.ArticleCacheMissException
import cache.ArticleContentCache
import platform.CrashlyticsLogger
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.events.ArticleProcessedEvent
import app.events.TopicUpdatedEvent
import mapping.ArticleDtoMapper
import logging.Logger
import app.events.AppEvent
import app.events.EventBus
import app.events.MainEventBus

/**
 * Per-run state lives in fields, so one instance handles one article at a time; a second process
 * call replaces ids a running one still reads.
 */
class RemoteContentProcessor(
    private val mirrorDatabaseHelper: MirrorDatabaseHelper,
    private val articleHelper: ArticleHelper,
    private val instagramProcessor: InstagramEmbedLoader,
    private val photoGalleryContentTypeHelper: PhotoGalleryContentTypeHelper,
    private val galleryImageContentTypeHelper: GalleryImageContentTypeHelper,
    private val contentTypeHelper: ContentTypeHelper,
    private val contentMapper: ArticleDtoMapper,
    private val articleContentCache: ArticleContentCache,
    private val articleContentDataStore: ArticleContentDataStore,
    private val topicArticlesDataStore: TopicArticlesDataStore,
    private val crashlyticsLogger: CrashlyticsLogger
) {

    private lateinit var topicKey: String
    private lateinit var articleId: String
    private lateinit var articleTableId: ArticleContentResult

    /**
     * Fields are set and the writable database fetched at call time, but the cache check,
     * transaction and writes run only on subscription.
     */
    fun process(input: RemoteContentProcessorInput): Completable {
        this.topicKey = input.topicKey
        this.articleId = input.articleId
        this.articleTableId = input.articleTableId

        val db = mirrorDatabaseHelper.writableDatabase

        // With no cache entry, the work counts as already done and completes without opening a
        // transaction.
        return Single.fromCallable { articleContentCache.isCached(db, articleTableId.prefixedId() ?: "") }
            .flatMapCompletable { isCached ->
                if (!isCached) {
                    onAlreadyProcessed()
                    Completable.complete()
                } else {
                    // The transaction spans subscription to termination and is marked successful
                    // only on completion, so any error, including a cache miss during the read,
                    // ends it without commit.
                    processCachedArticle(db)
                        .doOnSubscribe { db.beginTransaction() }
                        .doOnComplete { db.setTransactionSuccessful() }
                        .doFinally {
                            // The save error path may already have ended the transaction; this
                            // check avoids a second endTransaction, which SQLiteDatabase rejects.
                            if (db.inTransaction()) db.endTransaction()
                        }
                }
            }
    }

    private fun processCachedArticle(db: SQLiteDatabase): Completable {
        // Old rows are deleted only after the read succeeds, and the delete rolls back with any
        // later failure.
        return readCachedArticle(db)
            .doOnSuccess { deleteArticleContent(db) }
            .flatMapCompletable { articleResponse ->
                processArticleResponse(db, articleResponse)
            }
    }

    private fun processArticleResponse(
        db: SQLiteDatabase,
        articleResponse: ArticleResponseDto
    ): Completable {
        // resetArticle runs before process marks the transaction successful, so the cache
        // eviction, done on the same database, commits with the new rows.
        return saveContentItems(db, articleResponse)
            .doOnComplete { resetArticle(db) }
            .doOnError { e: Throwable ->
                // This run's delete and inserts roll back first, so the removal from the topic stays.
                db.endTransaction()
                // Only save failures reach this cleanup; errors from reading or deleting skip it,
                // and the error still reaches the subscriber.
                onProcessingFailed(e)
            }
    }

    private fun readCachedArticle(db: SQLiteDatabase): Single<ArticleResponseDto> {
        return Single.fromCallable { articleContentCache.read(db, articleTableId.prefixedId() ?: "") }
            .doOnError { throwable ->
                if (throwable is ArticleCacheMissException) {
                    // The entry vanished between the check and this read; listeners hear success,
                    // yet the error still propagates and the transaction rolls back.
                    onAlreadyProcessed()
                }
            }
    }

    private fun saveContentItems(
        db: SQLiteDatabase,
        articlesListResponse: ArticleResponseDto
    ): Completable {
        // Positions count kept items only: for included [paragraph, ignored, image], the paragraph
        // gets 0 and the image 1.
        return Observable.fromIterable(articlesListResponse.included)
            .filter { dto: ArticleContentDto -> shouldProcessContent(dto) }
            // Pairs each kept content item with its position in the article
            .zipWith(
                Observable.range(0, Int.MAX_VALUE)
            ) { dto: ArticleContentDto, index: Int -> Pair(dto, index) }
            .flatMapCompletable { pair: Pair<ArticleContentDto, Int> ->
                val dto = pair.first
                val index = pair.second
                // The first failing item fails the whole save.
                saveContent(db, dto, index)
            }
    }

    private fun saveContent(
        db: SQLiteDatabase,
        articleContentDto: ArticleContentDto,
        order: Int
    ): Completable {
        // The content row goes first because its returned id links the gallery row; both
        // follow-ups complete at once unless the type matches.
        return Single.fromCallable { insertContentRow(db, articleContentDto, order) }
            .flatMapCompletable { contentId ->
                Completable.mergeArray(
                    saveGalleryContent(db, articleContentDto, order, contentId),
                    saveInstagramContent(db, articleContentDto)
                )
            }
    }

    private fun insertContentRow(
        db: SQLiteDatabase,
        articleContentDto: ArticleContentDto,
        order: Int
    ): ArticleContentResult {
        // An invalid item fails the whole article, not just this item.
        checkContentValid(articleContentDto, order)
        val articleContent =
            mapContent(articleContentDto, topicKey, articleId, articleTableId, order)
        return contentTypeHelper.insert(db, articleContent)
    }

    private fun saveGalleryContent(
        db: SQLiteDatabase,
        articleContentDto: ArticleContentDto,
        order: Int,
        contentId: ArticleContentResult
    ): Completable {
        if (!ContentType.PHOTO_GALLERY.matches(articleContentDto.type)) {
            return Completable.complete()
        }

        return Completable.fromAction {
            val contentGalleryDto = articleContentDto as ContentGalleryDto
            // The gallery row carries the content row's id and the same order; its returned id
            // links every image.
            val galleryId =
                photoGalleryContentTypeHelper.insertGallery(db, contentGalleryDto, contentId, order)
            galleryImageContentTypeHelper.insertImages(
                contentGalleryDto.included,
                galleryId
            )
        }
    }

    private fun saveInstagramContent(
        db: SQLiteDatabase,
        articleContentDto: ArticleContentDto
    ): Completable {
        return if (!ContentType.INSTAGRAM.matches(articleContentDto.type)) {
            Completable.complete()
        } else {
            val instagramContent = articleContentDto as ContentInstagramDto
            val instagramId = instagramContent.instagramId
            // An Instagram item without an id keeps its content row but loads no embed.
            if (TextUtils.isEmpty(instagramId)) {
                Completable.complete()
            } else {
                instagramProcessor.loadEmbed(db, topicKey, articleId, instagramId)
                    .toCompletable()
            }
        }
    }

    private fun checkContentValid(dto: ArticleContentDto, pos: Int) {
        if (!dto.isValid()) {
            throw IllegalStateException("[$topicKey:$articleId] Invalid content at pos=$pos, $dto")
        }
    }

    private fun shouldProcessContent(content: ArticleContentDto): Boolean {
        // Ignored items are logged with their kind and dropped before positions are assigned.
        val ignored = content is ContentIgnoredDto
        if (ignored) {
            Logger.warning(
                "[%s][%s] Skipping ignored content: %s",
                topicKey,
                articleId,
                (content as ContentIgnoredDto).data.kind
            )
        }
        return !ignored
    }

    private fun mapContent(
        content: ArticleContentDto,
        topicKey: String,
        articleId: String,
        articleTableId: ArticleContentResult,
        order: Int
    ): ContentModel {
        // The mapper gets the table id as the decimal string of its numeric id.
        val context = ArticleDtoMapper.Context(
            topicKey = topicKey,
            articleId = articleId,
            tableId = articleTableId.numericId().toString(),
            order = order
        )
        // Any DTO subtype not listed throws, failing the article like invalid content.
        return when (content) {
            is ContentGalleryDto -> contentMapper.mapGallery(context, content)
            is ContentEmbedDto -> contentMapper.mapEmbed(context, content)
            is ContentFactboxDto -> contentMapper.mapFactbox(context, content)
            is ContentImageDto -> contentMapper.mapImage(context, content)
            is ContentInstagramDto -> contentMapper.mapInstagram(context, content)
            is ContentLiveEventDto -> contentMapper.mapLiveEvent(context, content)
            is ContentParagraphDto -> contentMapper.mapParagraph(context, content)
            is ContentPodcastDto -> contentMapper.mapPodcast(context, content)
            is ContentTweetDto -> contentMapper.mapTweet(context, content)
            is ContentVideoDto -> contentMapper.mapVideo(context, content)
            else -> throw IllegalArgumentException("Unknown content type: $content")
        }
    }

    private fun notifyUi(errorOcurred: Boolean) {
        // The second notice is launched on the main dispatcher in a fresh scope, so it may arrive
        // after this method returns.
        MainEventBus.bus.post(ArticleProcessedEvent(articleId, errorOcurred))
        CoroutineScope(Dispatchers.Main).launch { EventBus.emit(AppEvent.ContentJobProcessDoneEvent(articleId, errorOcurred)) }
    }

    private fun onAlreadyProcessed() {
        // A missing cache entry counts as success: state is cleared and listeners hear no error.
        Logger.warning("Job already processed, stopping now articleId[$articleId], tableId[${articleTableId.prefixedId()}]")
        clearArticleState()
        notifyUi(false)
    }

    private fun onProcessingFailed(e: Throwable) {
        val message =
            "Skipped article: topic=$topicKey originServerArticleId=$articleId articleId.prefixed_id= ${articleTableId.prefixedId()} error: ${e.message}"
        Logger.warning(message)
        // The throwable is kept as the cause so its stack trace reaches the crash log.
        crashlyticsLogger.log(Exception(message, e))

        removeArticleFromTopic()
        refreshTopicArticles()
        notifyUi(true)
        MainEventBus.bus.post(TopicUpdatedEvent(topicKey, false))
    }

    private fun resetArticle(database: SQLiteDatabase) {
        // After eviction, a later process call for this article finds no entry and reports it
        // already processed.
        evictArticleCache(database)
        clearArticleState()
        notifyUi(false)
    }

    private fun deleteArticleContent(db: SQLiteDatabase): Int {
        // Deletes by server article id and topic key, not by table id.
        return contentTypeHelper.deleteByArticle(db, articleId, topicKey)
    }

    private fun evictArticleCache(database: SQLiteDatabase) {
        articleContentCache.evict(database, articleTableId.prefixedId() ?: "")
    }

    private fun clearArticleState() {
        articleContentDataStore.refresh(ArticleStateEvent(topicKey, articleId))
    }

    private fun refreshTopicArticles() {
        topicArticlesDataStore.refresh(topicKey)
    }

    private fun removeArticleFromTopic() {
        articleHelper.removeFromTopic(articleTableId.numericId().toString(), topicKey)
    }
}
