package datastore

import article.ArticleStateEvent
import com.jaltevio.domain.model.Content
import content.ContentTypeHelper
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

/** The stored content of articles, read once per article and topic and kept until refreshed. */
class ArticleContentDataStore(private val contentTypeHelper: ContentTypeHelper) {

    private val contents = ConcurrentHashMap<ArticleStateEvent, List<Content>>()

    /** Counts each article's invalidations, so a read that an invalidation overtook is not kept. */
    private val invalidations = ConcurrentHashMap<ArticleStateEvent, Int>()

    fun getContent(key: ArticleStateEvent): Single<List<Content>> = Single.fromCallable {
        contents[key] ?: invalidations[key].let { before ->
            contentTypeHelper.getContents(key.articleId.orEmpty(), key.ownerUrl.orEmpty()).also {
                if (it.isNotEmpty()) {
                    contents[key] = it
                    if (invalidations[key] != before) contents.remove(key, it)
                }
            }
        }
    }

    fun invalidate(key: ArticleStateEvent) {
        invalidations.merge(key, 1, Int::plus)
        contents.remove(key)
    }

    fun refresh(key: ArticleStateEvent) = invalidate(key)
}
