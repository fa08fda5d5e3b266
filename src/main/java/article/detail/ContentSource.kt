/*
 * Describes the content items, counts, cache and a writable position that an article detail screen
 * reads.
 */
package article.detail

import article.adapter.ArticleAdapterCache
import com.jaltevio.domain.model.Content

interface ContentSource {
    val leadContent: Content?
    val secondaryContent: Content?
    val trailingContent: Content?
    val config: ArticleAdapterCache?
    val totalCount: Int
    val contentCount: Int
    var position: Int
}
