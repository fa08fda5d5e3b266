/*
 * Declares the remote lookups for articles: resolving a nullable SiteInfo from a host, fetching a
 * site's article containers once, and streaming comment counts for an article.
 */
package article

import com.jaltevio.domain.model.ArticleUi
import io.reactivex.Single
import io.reactivex.Observable
import site.ArticleContainer
import site.SiteInfo

interface ArticleContainerApi {

    fun getSiteInfo(host: String): SiteInfo?

    fun fetchArticleContainers(
        siteInfo: SiteInfo,
        articleUisToContainerIdsMap: Map<String, ArticleUi>,
        articleUrl: String
    ): Single<List<ArticleContainer>>

    fun fetchCommentCount(articleId: String, articleUrl: String): Observable<Int>
}
