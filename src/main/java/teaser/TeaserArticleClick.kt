package teaser

import com.jaltevio.domain.model.ArticleUi

/** A click resolved to its article; [position] counts articles only. */
data class TeaserArticleClick(val articleUi: ArticleUi, val position: Int) {
    companion object {
        fun from(click: TeaserClick, articlePosition: Int, article: ArticleUi) = TeaserArticleClick(article, articlePosition)
    }
}
