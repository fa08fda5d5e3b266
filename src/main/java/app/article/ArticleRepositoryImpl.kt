/*
 * Implements the article repository by delegating to data stores, helpers, a request manager and a
 * remote content processor. Most synchronous helper calls are wrapped in Rx `Single` or
 * `Completable`, so the work runs only when something subscribes. Both removal paths scan the
 * topic-to-articles map in `topicArticlesDataStore`, clear each matching topic and post a
 * `TopicUpdatedEvent` carrying that topic key.
 */
package app.article

import app.events.MainEventBus
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.PhotoGalleryContentType
import content.ArticleContentResult
import content.ContentTypeHelper
import content.PhotoGalleryContentTypeHelper
import datastore.ArticleContentDataStore
import database.TopicArticlesDataStore
import io.reactivex.disposables.Disposable
import article.ArticleLoadResult
import article.ArticleStateEvent
import app.events.TopicUpdatedEvent
import database.ArticleHelper
import io.reactivex.Completable
import io.reactivex.Single
import jobs.ContentJobManager
import logging.Logger
import app.article2.ArticleRequestManager
import app.article2.InstagramEmbedLoader
import app.article2.RemoteContentProcessor
import app.article2.RemoteContentProcessorInput
import repository.ArticleRepository
import scheduling.SchedulerProvider
import common.ContentHashEntry

class ArticleRepositoryImpl(
    private val articleRequestManager: ArticleRequestManager,
    private val topicArticlesDataStore: TopicArticlesDataStore,
    private val articleContentDataStore: ArticleContentDataStore,
    private val articleHelper: ArticleHelper,
    private val contentTypeHelper: ContentTypeHelper,
    private val photoGalleryContentTypeHelper: PhotoGalleryContentTypeHelper,
    private val instagramProcessor: InstagramEmbedLoader,
    private val tmJobManager: ContentJobManager,
    private val remoteContentProcessor: RemoteContentProcessor,
    private val schedulerProvider: SchedulerProvider
) : ArticleRepository {
    /**
     * Lazily scans every topic's article list and keeps each entry's topic key when its id is in
     * `articleIds`. `distinct` yields each topic once, so ids [a, b] both under topic T produce T
     * a single time. Cost grows with the id list size times the total number of stored articles.
     */
    private fun findTopicKeysFor(articleIds: List<String>): Sequence<String> = topicArticlesDataStore.topicArticles()
        .values
        .asSequence()
        .flatten()
        .filter { articleIds.contains(it.id) }
        .map { it.topicKey }
        .distinct()

    fun clearTopic(topicKey: String) {
        topicArticlesDataStore.clear(topicKey)
    }

    private fun publishArticleChange(articleId: String) {
        // The event gets whatever string is passed, with false as its flag; both callers pass
        // topic keys here.
        MainEventBus.bus.post(
                TopicUpdatedEvent(articleId, false)
        )
    }

    private fun invalidate(key: ArticleStateEvent) {
        articleContentDataStore.invalidate(key)
    }

    /**
     * The scan and clearing are deferred until subscription and run on the subscriber's thread.
     */
    private fun removeArticleFromTopics(articleId: String): Completable = Completable.fromAction {
        // Keeps the map entries whose article ids include `articleId`; an article listed in
        // several topics yields several keys.
        val topicKeysContainingArticle = topicArticlesDataStore.topicArticles()
                .asSequence()
                .filter { (_, value) -> value.map { it.id }.contains(articleId) }
                .map { it.key }
                .distinct()

        // For each topic, the clear comes before the event post.
        topicKeysContainingArticle.forEach {
            clearTopic(it)
            publishArticleChange(it)
        }
    }

    override fun markArticleRead(articleId: String): Completable = Completable.fromAction {
        articleHelper.setRead(articleId, true)
    }

    // Cancels the scheduled job for the article and processes its content right away.
    override fun getRelatedArticle(currentTopicKey: String, articleUi: ArticleUi): Disposable {
        Logger.log("[$currentTopicKey] Empty content in db, running job ASAP: ${articleUi.id}")
        // `contentId` is parsed with `toLong`, which throws `NumberFormatException` for
        // non-numeric text before any job is cancelled. The tag used for cancelling comes from
        // this result.
        val articleContentResult = ArticleContentResult(articleUi.contentId.toLong(), "ARTICLE_")
        tmJobManager.cancelJob(articleContentResult.tag)
        val replyPayload = RemoteContentProcessorInput(currentTopicKey, articleUi.id, articleContentResult)
        // Failures are only printed with `printStackTrace`, not passed on. The returned
        // `Disposable` lets the caller stop processing that is still running.
        return remoteContentProcessor.process(replyPayload)
                .subscribeOn(schedulerProvider.ioScheduler())
                .subscribe({ Logger.log("[$currentTopicKey] Immediate processing completed: ${articleUi.id}") }, Throwable::printStackTrace)
    }

    /**
     * `concatArray` finishes marking the article read before topic removal starts. An error from
     * the first step ends the chain, so the removal never runs.
     */
    override fun deleteArticle(articleId: String): Completable = Completable.concatArray(
        markArticleRead(articleId),
        removeArticleFromTopics(articleId)
    )

    override fun getInstagramLink(key: ArticleStateEvent, instagramId: String): Single<String> =
        instagramProcessor.requestEmbed(key.ownerUrl ?: "", key.articleId ?: "", instagramId)
            .doOnSuccess { invalidate(key) }

    override fun getContentChildren(key: ArticleStateEvent, parentId: String): Single<List<Content>> = Single.fromCallable {
        // Applies the same empty-string defaults for null key fields.
        contentTypeHelper.getChildren(key.articleId ?: "", key.ownerUrl ?: "", parentId)
    }

    override fun getArticlesForTopic(topicKey: String, count: Int): Single<List<ArticleUi>> = Single.fromCallable {
        articleHelper.getArticlesForTopic(topicKey, count)
    }

    override fun getPhotoGallery(contentTableId: String): Single<PhotoGalleryContentType> = Single.fromCallable {
        photoGalleryContentTypeHelper.getGalleryType(contentTableId)
    }

    override fun getArticle(articleId: String): Single<ArticleLoadResult> {
        return articleRequestManager.getArticle(articleId)
    }

    override fun countArticles(): Int {
        return articleHelper.count()
    }

    override fun getArticleSync(articleId: String, articleOwnerUrl: String): ArticleUi? {
        return articleHelper.getArticle(articleId, articleOwnerUrl)
    }

    /**
     * The helper method reference is invoked again on every subscription, so each subscriber
     * triggers a fresh query.
     */
    override fun getAllArticles(): Single<List<ArticleUi>> = Single.fromCallable(articleHelper::getPodcastArticles)

    override fun partitionArticles(articlesIds: List<String>): ContentHashEntry<List<ArticleUi>, List<String>> {
        return articleHelper.partition(articlesIds)
    }

    override fun clearArticle(articleId: String) {
        // Only delegates to `requestArticle`; nothing is cleared locally here.
        articleRequestManager.requestArticle(articleId)
    }

    override fun setBookmarked(articleIds: List<String>, isBookmarked: Boolean) = Completable.fromAction {
        articleHelper.setBookmarked(articleIds, isBookmarked)
    }

    override fun deleteArticles(articleIds: List<String>) = Completable.fromAction {
        // Unlike `deleteArticle`, this clears the matching topics and posts events without marking
        // the articles read.
        findTopicKeysFor(articleIds).forEach {
            clearTopic(it)
            publishArticleChange(it)
        }
    }

    /**
     * Returns the data store's result as is, with no Rx wrapping or scheduling added.
     */
    override fun getContent(key: ArticleStateEvent) = articleContentDataStore.getContent(key)

    override fun getTopicArticles(topicKey: String) = topicArticlesDataStore.getArticles(topicKey)
}
