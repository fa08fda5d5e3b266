/*
 * Supplies comment counts for articles from an in-memory expiring cache keyed by article id,
 * falling back to the comments API on a miss. Single lookups find the site from the article URL's
 * host, emit nothing for an unknown host, and cache the count on success. Bulk lookups first check
 * whether every article in the map is cached: if so they build containers from the cache,
 * otherwise they request counts for all map keys in one call. The bulk map is keyed by container
 * id with articles as values, so both cache reads and writes go through each article's id.
 */
package app.comments2

import android.net.Uri
import app.util.ExpiringCache
import com.jaltevio.comments.data.remote.VfBulkCommentsCountResponse
import com.jaltevio.comments.data.remote.VfCommentsApiV4
import com.jaltevio.domain.model.ArticleUi
import article.ArticleContainerApi
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import site.ArticleContainer
import site.SiteInfo
import site.SiteInfoRegistry

class CommentCountRepository(
    private val commentsApi: VfCommentsApiV4
) : ArticleContainerApi {
    /**
     * Shared by the single and bulk paths, so a count fetched by either one serves later calls of
     * both until the entry expires.
     */
    private val commentCountCache: ExpiringCache<Int> = ExpiringCache()

    override fun fetchCommentCount(articleId: String, articleUrl: String): Observable<Int> {
        val articleHost = Uri.parse(articleUrl).host
        // A host with no registered site completes the stream without emitting any count and
        // without calling the API.
        val siteInfo = SiteInfoRegistry.sites[articleHost] ?: return Observable.empty()
        // On a hit the cached count is emitted with no network call; on a miss the API result is
        // stored before it reaches the subscriber.
        return commentCountCache.get(articleId)
            ?.let { Observable.just(it) }
            ?: commentsApi.getCommentsCount(siteInfo.siteId, siteInfo.siteKey, articleId)
                .doOnSuccess { cacheCount(articleId, it) }
                .toObservable()
    }

    /**
     * Serves the counts from the cache when every article is cached, otherwise requests them in bulk.
     */
    override fun fetchArticleContainers(
        siteInfo: SiteInfo,
        articleUisToContainerIdsMap: Map<String, ArticleUi>,
        articleUrl: String
    ): Single<List<ArticleContainer>> {
        // fromCallable defers the cache check to subscription time, so the cache is read when the
        // stream runs, not when this method is called.
        return Single.fromCallable { isCached(articleUisToContainerIdsMap) }
            .flatMap { isCached ->
                resolveCounts(articleUisToContainerIdsMap, siteInfo, isCached)
            }
    }

    override fun getSiteInfo(articleHost: String) = SiteInfoRegistry.sites[articleHost]

    private fun resolveCounts(
        articleUisToContainerIdsMap: Map<String, ArticleUi>,
        siteInfo: SiteInfo,
        isCached: Boolean
    ): SingleSource<List<ArticleContainer>> {
        // All or nothing: with three articles of which two are cached, one bulk request still asks
        // for all three.
        return if (isCached) {
            // An article whose entry is absent when the list is built gets a count of 0.
            Single.just(buildCachedCounts(articleUisToContainerIdsMap))
        } else {
            // The request is sent with the map keys, which are container ids; each response item
            // becomes one ArticleContainer, and the list keeps the response order.
            commentsApi.getBulkCommentsCount(siteInfo.siteId, articleUisToContainerIdsMap.keys.toList())
                .flattenAsObservable { it.toIterable() }
                .map { it.toCountPair() }
                .toList()
                .doOnSuccess { counts ->
                    storeCounts(articleUisToContainerIdsMap, counts)
                }
        }
    }

    private fun storeCounts(
        articleUisToContainerIdsMap: Map<String, ArticleUi>,
        counts: List<ArticleContainer>
    ) {
        // Counts are cached by articleId, the key that fetchCommentCount and allCached use. A
        // response whose containerId is not a key of the map is not cached.
        counts.forEach { containerCount ->
            articleUisToContainerIdsMap[containerCount.containerId]?.id?.let { articleId ->
                commentCountCache.put(articleId, containerCount.commentCount)
            }
        }
    }

    private fun buildCachedCounts(articleUisToContainerIdsMap: Map<String, ArticleUi>) =
        articleUisToContainerIdsMap.entries.map { entry ->
            ArticleContainer(entry.key, commentCountCache.get(entry.value.id) ?: 0)
        }

    private fun isCached(articleUisToContainerIdsMap: Map<String, ArticleUi>) =
        articleUisToContainerIdsMap.values.allCached()

    /**
     * An empty collection counts as all cached, so an empty map returns an empty list without a
     * request.
     */
    private fun Collection<ArticleUi>.allCached() = all { commentCountCache.contains(it.id) }

    private fun cacheCount(articleId: String, count: Int) {
        commentCountCache.put(articleId, count)
    }

    private fun List<VfBulkCommentsCountResponse>.toIterable() = this

    private fun VfBulkCommentsCountResponse.toCountPair() =
        ArticleContainer(containerId, commentCount)
}
