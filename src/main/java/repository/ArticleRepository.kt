package repository

import androidx.annotation.WorkerThread
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.PhotoGalleryContentType
import common.ContentHashEntry
import article.ArticleLoadResult
import article.ArticleStateEvent
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Defines the interface for article data operations.
 */
interface ArticleRepository {
    /**
     * Fetches an article by its identifier.
     */
    fun getArticle(articleId: String): Single<ArticleLoadResult>

    /**
     * Synchronously fetches an article. Must be called on a background thread.
     */
    @WorkerThread
    fun getArticleSync(articleId: String, articleOwnerUrl: String): ArticleUi?

    /**
     * Synchronously gets the total number of articles. Must be called on a background thread.
     */
    @WorkerThread
    fun countArticles(): Int

    /**
     * Gets all stored articles.
     */
    fun getAllArticles(): Single<List<ArticleUi>>

    /**
     * Partitions a list of article IDs into existing and missing articles.
     */
    @WorkerThread
    fun partitionArticles(articlesIds: List<String>): ContentHashEntry<List<ArticleUi>, List<String>>

    /**
     * Gets articles belonging to a specific topic.
     * @param topicKey The topic to fetch articles for.
     * @param count The number of articles to return.
     */
    fun getArticlesForTopic(topicKey: String, count: Int): Single<List<ArticleUi>>

    /**
     * Gets a related article for a given topic.
     */
    fun getRelatedArticle(
        currentTopicKey: String,
        articleUi: ArticleUi
    ): Disposable

    /**
     * Removes an article from the cache.
     */
    fun clearArticle(articleId: String)

    /**
     * Sets the bookmark status for a list of articles.
     */
    fun setBookmarked(articleIds: List<String>, isBookmarked: Boolean): Completable

    /**
     * Deletes a list of articles.
     */
    fun deleteArticles(articleIds: List<String>): Completable

    /**
     * Deletes a single article.
     */
    fun deleteArticle(articleId: String): Completable

    /**
     * Gets the photo gallery content for a gallery.
     */
    fun getPhotoGallery(contentTableId: String): Single<PhotoGalleryContentType>

    /**
     * Gets the child content blocks for a parent content block.
     */
    fun getContentChildren(key: ArticleStateEvent, parentId: String): Single<List<Content>>

    /**
     * Gets all content blocks for a key.
     */
    fun getContent(key: ArticleStateEvent): Single<List<Content>>

    /**
     * Gets the link for an Instagram post.
     */
    fun getInstagramLink(key: ArticleStateEvent, instagramId: String): Single<String>

    /**
     * Gets all articles for a topic.
     */
    fun getTopicArticles(topicKey: String): Single<List<ArticleUi>>

    /**
     * Marks an article as read.
     */
    fun markArticleRead(articleId: String): Completable
}
