package podcast.data

import com.jaltevio.domain.model.ArticleUi

/** Picks the artwork URL of a podcast article. */
interface ImageUrlProcessor {
    fun process(article: ArticleUi): String
}
