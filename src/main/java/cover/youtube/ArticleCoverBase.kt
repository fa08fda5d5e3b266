package cover.youtube

import android.content.Context
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import cover.CoverView
import images.ImageRatioResolver

/** A cover built from a block: it keeps the block and hands the cover view to [bindCoverView]. */
abstract class ArticleCoverBase(
    protected val context: Context,
    protected val imageRatioResolver: ImageRatioResolver,
    protected val thumbnailWidth: Int,
) {
    protected var content: Content? = null
        private set

    protected val imageUrl: String? get() = content?.url

    fun bindCover(coverView: CoverView, articleUi: ArticleUi, content: Content) {
        this.content = content
        bindCoverView(coverView)
    }

    abstract fun getVideoId(): String?

    protected abstract fun bindCoverView(cv: CoverView)
}
