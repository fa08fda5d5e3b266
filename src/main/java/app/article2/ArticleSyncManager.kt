/*
 * Validates one article response for a topic and writes it to the local database, or removes it
 * when its checksum equals the stored hash. ArticleSyncInput carries the database, topic,
 * position, response, per-topic flags and stored hashes. syncArticle validates that input, then
 * storeArticle either cleans up or takes the full path. The full path resolves read and bookmark
 * flags, writes the article row, stores its lead media, saves the content cache entry and enqueues
 * a content worker, in that order. Any error while storing is logged and swallowed, so the
 * returned Completable completes. The cleanup path mutates the flagsByTopic lists.
 */
package app.article2

import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.util.CommonUtils
import cache.ArticleContentCache
import com.jaltevio.news.data.jobs.ArticleContentWorker
import com.jaltevio.news.remote.model.ArticleResponseDto
import com.jaltevio.news.remote.model.content.ArticleContentDto
import com.jaltevio.news.remote.model.content.ContentGalleryDto
import com.jaltevio.news.remote.model.content.ContentImageDto
import com.jaltevio.news.remote.model.content.ContentPodcastDto
import com.jaltevio.news.remote.model.content.ContentVideoDto
import flavor.FlavorConfig
import database.ArticleHelper
import fetch.ArticleResponseWrapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import jobs.ContentJobManager
import logging.Logger
import mapping.ArticleDtoMapper
import content.ArticleContentResult
import storage.ArticleFlags
import content.ContentTypeHelper
import content.GalleryImageContentTypeHelper
import content.PhotoGalleryContentTypeHelper

class ArticleSyncManager(
    private val articleHelper: ArticleHelper,
    private val contentTypeHelper: ContentTypeHelper,
    private val photoGalleryContentTypeHelper: PhotoGalleryContentTypeHelper,
    private val galleryImageContentTypeHelper: GalleryImageContentTypeHelper,
    private val mapper: ArticleDtoMapper,
    private val contentJobManager: ContentJobManager,
    private val articleContentCache: ArticleContentCache,
    private val flavorConfig: FlavorConfig

) {

    /**
     * Bundles everything one sync needs. articleRequestUrl only appears in reported exceptions.
     * contentHashes maps an article id to a pair whose second value is compared against the
     * response checksum.
     */
    class ArticleSyncInput(
        val database: SQLiteDatabase,
        val topicKey: String,
        val index: Int,
        val articleResponse: ArticleResponseDto,
        val flagsByTopic: Map<String, MutableList<ArticleFlags>>,
        val contentHashes: Map<String, Pair<Int, String>>,
        val articleRequestUrl: String?
    ) {
        companion object {
            /**
             * Builds input for a single article with index 0 and no stored hashes, so the stored
             * hash reads as empty and the article is rebuilt unless the response checksum is also
             * empty.
             */
            fun create(
                database: SQLiteDatabase,
                topicKey: String,
                articleResponse: ArticleResponseDto,
                flagsByTopic: Map<String, MutableList<ArticleFlags>>,
                articleRequestUrl: String
            ): ArticleSyncInput {
                return ArticleSyncInput(
                    database = database,
                    topicKey = topicKey,
                    index = 0,
                    articleResponse = articleResponse,
                    flagsByTopic = flagsByTopic,
                    contentHashes = emptyMap(),
                    articleRequestUrl = articleRequestUrl,
                )
            }

            /**
             * Builds input from one indexed entry of a request, keeping its position and the
             * request's stored hashes; the request URL stays null, so reports carry none.
             */
            fun createFromRequest(
                input: ArticleResponseWrapper.Input,
                response: ArticleResponseWrapper.IndexedArticle
            ): ArticleSyncInput {
                return ArticleSyncInput(
                    database = input.database,
                    topicKey = input.topicKey,
                    index = response.index,
                    articleResponse = response.articleResponse,
                    flagsByTopic = input.flagsByTopic,
                    contentHashes = input.contentHashes,
                    articleRequestUrl = null,
                )
            }
        }
    }

    /**
     * Completes without doing anything when validation fails; otherwise it completes after
     * storing, even if storing failed, because storeArticleSafely swallows errors.
     */
    fun syncArticle(input: ArticleSyncInput): Completable {
        // A single dummy item so validation only runs once the stream is subscribed
        return Observable.just(Int.MIN_VALUE)
            .filter { validateArticle(input) }
            .flatMapCompletable { storeArticleSafely(input) }
    }

    /**
     * Logs any failure with the topic, index and article id, then turns it into completion so one
     * bad article does not end the caller's stream.
     */
    private fun storeArticleSafely(input: ArticleSyncInput): Completable {
        return storeArticle(input)
            .doOnError { logStoreError(input, it) }
            .onErrorComplete()
    }

    private fun logStoreError(
        input: ArticleSyncInput,
        it: Throwable
    ) {
        Logger.tree.e(
            it,
            "[%s][%s]: ArticleId=%s",
            input.topicKey,
            input.index,
            input.articleResponse.data.id.toString()
        )
    }

    /**
     * Chooses the path by checksum: an equal stored hash leads to cleanupArticle and anything else
     * to a full rebuild.
     */
    private fun storeArticle(input: ArticleSyncInput): Completable {
        val articleId = input.articleResponse.data.id.toString()
        return if (hasMatchingChecksum(input, articleId)) {
            cleanupArticle(articleId, input)
        } else {
            buildArticleAsync(articleId, input)
        }
    }

    /**
     * Runs removeArticle for this id, topic and index, then drops the matching flag from this
     * topic's list; both steps run only on subscription.
     */
    private fun cleanupArticle(
        articleId: String,
        input: ArticleSyncInput
    ) = Completable.fromAction {
        articleHelper.removeArticle(input.database, articleId, input.topicKey, input.index)
        removeFlag(input.flagsByTopic[input.topicKey], articleId, input.topicKey)
    }

    /**
     * Resolves flags lazily on subscription, then stores content with them; an exception in either
     * step surfaces as an error of the returned Completable.
     */
    private fun buildArticleAsync(
        articleId: String,
        input: ArticleSyncInput
    ) = Single
        .fromCallable { resolveFlags(articleId, input) }
        .flatMapCompletable { storeArticleContent(input, it) }

    /**
     * Order matters: createResult must run first, because its index feeds the media mapping
     * context and its contentHashes feed the cache save. If storeContent throws on an unknown
     * media type, the cache save and the worker enqueue are skipped.
     */
    private fun storeArticleContent(
        input: ArticleSyncInput,
        articleFlags: ArticleFlags
    ) = Completable.fromAction {
        val attributes = input.articleResponse.data
        val result = articleHelper.createResult(
            input.database, attributes, input.topicKey, input.index,
            articleFlags.isRead, articleFlags.isBookmarked
        )

        storeContent(input, articleFlags.contentId, result, attributes.attributes.leadMedia)

        articleContentCache.save(input.database, input.articleResponse, result.contentHashes)

        contentJobManager.enqueue(
            ArticleContentWorker.buildWork(
                input.topicKey,
                articleFlags.contentId,
                result,
                true
            )
        )
    }

    /**
     * Searches flags across every topic, not just input.topicKey, so read and bookmark state set
     * under one topic carries over to another. With no match it builds a fresh ArticleFlags with a
     * null first argument, this topic and id, and both booleans false. Otherwise the first match
     * wins, even if the matches disagree.
     */
    private fun resolveFlags(articleId: String, input: ArticleSyncInput): ArticleFlags {
        val matchingFlags = collectFlags(articleId, input.flagsByTopic)
        checkFlagConsistency(matchingFlags)
        return if (matchingFlags.isEmpty()) {
            ArticleFlags(null, input.topicKey, articleId, false, false)
        } else {
            matchingFlags[0]
        }
    }

    private fun hasMatchingChecksum(input: ArticleSyncInput, articleId: String): Boolean {
        val contentHash = input.contentHashes.get(articleId)
        // For example, a stored pair (3, "abc") against response checksum "abc" takes the cleanup
        // path, while checksum "abd" is rebuilt; a missing entry is treated like an empty stored
        // hash.
        val articleCheckSum = if (contentHash == null || TextUtils.isEmpty(contentHash.second)) "" else contentHash.second
        return articleCheckSum == input.articleResponse.data.attributes.checksum
    }

    /**
     * Removes at most one flag, the first whose article id and topic both match; a null list does
     * nothing.
     */
    private fun removeFlag(flags: MutableList<ArticleFlags>?, articleId: String, topicKey: String) {
        if(flags == null) return
        val iterator = flags.iterator()
        while (iterator.hasNext()) {
            val articleFlags = iterator.next()
            val customTopicKey = articleFlags.topicKey
            if (articleFlags.articleId == articleId && customTopicKey == topicKey) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * Flattens all topic lists and keeps the flags for this article id; blockingGet returns at
     * once because the source is in-memory lists.
     */
    private fun collectFlags(articleId: String, flagsList: Map<String, List<ArticleFlags>>): List<ArticleFlags> {
        return Observable.fromIterable(flagsList.values)
            .flatMap { topicFlags -> Observable.fromIterable(topicFlags) }
            .filter { flags -> articleId == flags.articleId }
            .toList()
            .blockingGet()
    }

    /**
     * Returns true only for a positive id and a non-empty type in the supported set, with podcasts
     * allowed by the flavor when the type is podcast, and with non-empty lastModifiedDate,
     * publishedDate and createdDate. Each failure except disabled podcasts is reported as an
     * exception before returning false; disabled podcasts are only logged.
     */
    private fun validateArticle(input: ArticleSyncInput): Boolean {
        val topicKey = input.topicKey
        val requestUrl = input.articleRequestUrl
        val articleResponse = input.articleResponse
        val attributes = articleResponse.data
        if (attributes.id > 0 && !TextUtils.isEmpty(attributes.type)) {
            val type = attributes.type
            if (!isSupportedContentType(type!!)) {
                Logger.tree.report(UnsupportedArticleException(topicKey, requestUrl, attributes.id, type))
                return false
            } else {
                if (!isPodcastEnabled() && type == "podcast") {
                    Logger.tree.info("Podcasts disabled, ignoring article: %s", attributes.id)
                    return false
                }
                val mandatoryFields = arrayOf(
                    attributes.attributes.lastModifiedDate,
                    attributes.attributes.publishedDate, attributes.attributes.createdDate
                )
                // Indices line up with FIELD_NAMES, so reordering either array mislabels the
                // reported field; the first empty field ends the check.
                for(i in 0..2) {
                    val field = mandatoryFields[i]
                    if (TextUtils.isEmpty(field)) {
                        Logger.tree.report(MissingArticleFieldException(topicKey, requestUrl, attributes.id, FIELD_NAMES[i]))
                        return false
                    }
                }
                return true
            }
        } else {
            // A null included list is reported as zero included items.
            val includedCount = articleResponse.included?.size ?: 0
            Logger.tree.report(
                InvalidArticleContentException(
                    topicKey,
                    requestUrl,
                    attributes.id,
                    attributes.type.orEmpty(),
                    includedCount
                )
            )
            return false
        }
    }

    private fun isPodcastEnabled(): Boolean {
        return flavorConfig.isPodcastEnabled;
    }

    /**
     * Reports, but does not fail, when either count from countDistinctMapped exceeds one;
     * resolveFlags still takes the first flag.
     */
    private fun checkFlagConsistency(collectedFlags: List<ArticleFlags>) {
        val numberOfIncostistentReadFlags = CommonUtils.countDistinctMapped(collectedFlags, ArticleFlags::isRead)
        val numberOfIncostistentSavedFlags = CommonUtils.countDistinctMapped(collectedFlags, ArticleFlags::isBookmarked)

        if (numberOfIncostistentReadFlags > 1 || numberOfIncostistentSavedFlags > 1) {
            Logger.tree.report(IllegalStateException("Inconsistent flags: $collectedFlags"))
        }
    }

    /**
     * Stores the lead media, and a null dto does nothing. The mapping context carries the topic,
     * the content id or an empty string, and the result index as text.
     */
    private fun storeContent(
        input: ArticleSyncInput,
        contentId: String?,
        result: ArticleContentResult,
        dto: ArticleContentDto?
    ) {
        if(dto == null) return
        val params = ArticleDtoMapper.Context(input.topicKey, contentId.orEmpty(), result.index.toString(), -1)
        if (dto is ContentImageDto) {
            val model = mapper.mapImage(params, dto)
            contentTypeHelper.insert(input.database, model)
        } else if (dto is ContentVideoDto) {
            val model = mapper.mapVideo(params, dto)
            contentTypeHelper.insert(input.database, model)
        } else if (dto is ContentGalleryDto) {
            val model = mapper.mapGallery(params, dto)
            val result = contentTypeHelper.insert(input.database, model)
            val result3 = photoGalleryContentTypeHelper.insertGallery(input.database, dto, result, -1)
            galleryImageContentTypeHelper.insertImages(dto.included, result3)
        } else if (dto is ContentPodcastDto) {
            val model = mapper.mapPodcast(params, dto)
            contentTypeHelper.insert(input.database, model)
        } else {
            // Any other subtype throws, which fails the enclosing Completable and is then logged
            // by storeArticleSafely.
            throw java.lang.IllegalArgumentException("unknown type of ContentDto: $dto")
        }
    }

    companion object {
        private val FIELD_NAMES = arrayOf("lastModifiedDate", "publishedDate", "createdDate")

        /**
         * Matches the six accepted types ignoring case, so "News" and "news" both pass.
         */
        fun isSupportedContentType(contentType: String) = contentType.equals(
            "news", true
        ) || contentType.equals(
            "opinion", true
        ) || contentType.equals(
            "live-event", true
        ) || contentType.equals(
            "live-event-clone", true
        ) || contentType.equals(
            "podcast", true
        ) || contentType.equals(
            "puzzle", true
        )
    }
}
