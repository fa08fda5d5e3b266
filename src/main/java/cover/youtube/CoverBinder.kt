package cover.youtube

import android.content.Context
import app.media.MediaView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import images.ImageRatioResolver

/** Shows a factbox's picture ([Content.media]) in a media view, [coverWidth] wide. */
class CoverBinder(
    context: Context,
    config: CoverConfig,
    private val imageRatioResolver: ImageRatioResolver,
    private val coverWidth: Int,
) {
    fun bind(mediaView: MediaView, articleUi: ArticleUi, content: Content) {
        mediaView.visibility = android.view.View.VISIBLE
        mediaView.show(content.media, coverWidth, imageRatioResolver.currentImageRatio().heightFor(coverWidth))
    }
}

/** How a cover is drawn (the default look); built with [builder]. */
class CoverConfig private constructor() {
    companion object {
        fun builder() = CoverConfig()
    }
}
