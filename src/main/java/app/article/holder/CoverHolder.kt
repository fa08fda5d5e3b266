/*
 * Shows an article's cover through a YouTubeThumbnailCover, created once per holder with the
 * thumbnail width from config. A tap anywhere on the item view pushes a PlayVideo event, carrying
 * the cover's video id, onto the click stream. On every bind the adapter's content cache is handed
 * to the cover before the cover is bound to the item view, which must be a CoverView.
 */
package app.article.holder

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import cover.CoverView
import article.detail.ArticleDetailEvent
import entrypoint.ArticleEntryPoint
import cover.youtube.YouTubeThumbnailCover

class CoverHolder(itemView: View, articleSingletonEntryPoint: ArticleEntryPoint) : ArticleContentHolder(itemView), View.OnClickListener {

    private val entryPoint: YouTubeThumbnailCover

    init {
        itemView.setOnClickListener(this)

        entryPoint = YouTubeThumbnailCover(
                itemView.context,
                articleSingletonEntryPoint.imageRatioResolver,
                articleSingletonEntryPoint.config.getThumbnailWidth())
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        entryPoint.setArticleCache(adapterContentCache)
        entryPoint.bindCover(itemView as CoverView, articleUi, content)
    }

    override fun onClick(v: View) {
        clicks.onNext(ArticleDetailEvent.PlayVideo(entryPoint.getVideoId()))
    }
}
