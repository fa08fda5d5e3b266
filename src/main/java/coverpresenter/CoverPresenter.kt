package coverpresenter

import android.content.Context
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import cover.CoverView
import images.ImageRatioResolver

/**
 * Fills a cover from a picture block: the picture at its own shape (the screen's ratio when the
 * block has no size), its title and credit, and the icons of the cover's kind.
 */
open class CoverPresenter(
    protected val context: Context,
    private val style: CoverStyle,
    private val imageRatioResolver: ImageRatioResolver,
    protected val themeId: Int,
) {
    /** Which overlay icons a kind of cover shows. */
    data class CoverStyle(val play: Boolean = false, val gallery: Boolean = false, val share: Boolean = false)

    private var content: Content? = null

    fun bind(coverView: CoverView, articleUi: ArticleUi, content: Content) {
        this.content = content
        val ratio = imageRatioResolver.currentImageRatio()
        val width = content.width?.takeIf { it > 0 } ?: ratio.width
        val height = content.height?.takeIf { it > 0 } ?: ratio.height
        coverView.setCoverSize(width, height, content.url)
        coverView.setCaption(content.title, content.imageCredit)
        coverView.setIcons(style.play, style.gallery, style.share)
    }

    /** The block the cover shows, which a tap opens. */
    fun getLink(): Content? = content

    companion object {
        fun defaultStyle() = CoverStyle(share = true)
    }
}

/** A photo gallery's cover; a tap opens the gallery. */
class CoverLinkPresenter(context: Context, imageRatioResolver: ImageRatioResolver, themeId: Int) :
    CoverPresenter(context, CoverStyle(gallery = true), imageRatioResolver, themeId)

/** A video's cover with a play icon; a tap plays it. */
class CoverTapPresenter(context: Context, imageRatioResolver: ImageRatioResolver, themeId: Int) :
    CoverPresenter(context, CoverStyle(play = true), imageRatioResolver, themeId)

/** An inline picture with a share icon. */
class CoverSharePresenter(context: Context, style: CoverStyle, imageRatioResolver: ImageRatioResolver, themeId: Int) :
    CoverPresenter(context, style, imageRatioResolver, themeId)
