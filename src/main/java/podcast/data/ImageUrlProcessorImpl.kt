package podcast.data

import android.content.Context
import com.jaltevio.domain.model.ArticleUi

/**
 * The large image on screens at least LARGE_SCREEN_PX wide, the small one otherwise; either
 * falls back to the other, and no image gives "". The width is the display's as the context's
 * resources give it, so an application context (which has no display of its own) serves too.
 */
class ImageUrlProcessorImpl(private val context: Context) : ImageUrlProcessor {

    override fun process(article: ArticleUi): String {
        val url = if (context.resources.displayMetrics.widthPixels >= LARGE_SCREEN_PX) {
            article.largeImageUrl ?: article.smallImageUrl
        } else {
            article.smallImageUrl ?: article.largeImageUrl
        }
        return url.orEmpty()
    }

    private companion object {
        const val LARGE_SCREEN_PX = 720
    }
}
