/*
 * Builds, in code, a vertical view: a frame holding a centre-cropped image with play, gallery and
 * share icons laid over it, and a caption text below. Callers drive it through CoverView. They
 * size the image to the screen width at the given aspect, load its url with Glide and pick which
 * icons show. They can also swap in a thumbnail view, which sits between the image and the icons.
 * The caption joins title and credit and hides when both are empty. The share icon is exposed so
 * callers can attach their own handling to it.
 */
package article.inline

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.hide
import app.ui.show
import app.webclient.WebClientSettings
import com.bumptech.glide.Glide
import com.jaltevio.essexlive.R
import cover.CoverView

/** An inline picture, video cover or gallery cover of an article, with its caption below. */
class InlineContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), CoverView {

    private val frame = FrameLayout(context)
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP; adjustViewBounds = true }
    private val playIcon = icon(R.drawable.ic_play_cover, Gravity.CENTER)
    private val galleryIcon = icon(R.drawable.ic_gallery_cover, Gravity.BOTTOM or Gravity.END)
    private val captionView = TextView(context)
    private var thumbnail: View? = null

    /**
     * Exposed through CoverView so callers can react to it; like the other icons it starts hidden
     * until setIcons shows it.
     */
    override val shareIconView: View = icon(R.drawable.ic_share_cover, Gravity.TOP or Gravity.END)

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        // Half the large margin above and below separates the block from neighbouring rows.
        setPadding(0, margin / 2, 0, margin / 2)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the image is added first, so it sits at
        // index 0 under everything else.
        frame.addView(imageView, FrameLayout.LayoutParams(-1, -2))
        // Icons are added after the image so they draw on top of it, and setThumbnailView relies
        // on them being after index 1.
        listOf(playIcon, galleryIcon, shareIconView).forEach { frame.addView(it) }
        addView(frame, LayoutParams(-1, -2))
        // The caption is indented by the full margin on both sides, with a quarter margin above.
        captionView.setPadding(margin, margin / 4, margin, 0)
        addView(captionView, LayoutParams(-1, -2))
    }

    /** Captions take the article text settings. */
    fun attach(settings: WebClientSettings, view: InlineContentView) = settings.attach(view.captionView)

    /**
     * The height scales with the screen width, not the view's own width. A 1080 px screen and a
     * 1600x900 image give 1080*900/1600 = 607 px, truncated by integer division. A width of 0 or
     * less leaves the height wrap-content, which also avoids dividing by zero.
     */
    override fun setCoverSize(width: Int, height: Int, url: String?) {
        val viewWidth = resources.displayMetrics.widthPixels
        imageView.layoutParams = FrameLayout.LayoutParams(-1, if (width > 0) viewWidth * height / width else -2)
        // The surface-variant colour shows while Glide loads, or when there is no url.
        imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSurfaceVariant))
        // A null or empty url clears the image, so a reused view doesn't keep the previous
        // picture.
        if (url.isNullOrEmpty()) imageView.setImageDrawable(null) else Glide.with(this).load(url).into(imageView)
    }

    override fun setCaption(title: CharSequence?, credit: CharSequence?) {
        // Null or empty parts are dropped, so title "A" and credit "B" give "A B", and either
        // alone gives just that part.
        val text = listOfNotNull(title?.takeIf { it.isNotEmpty() }, credit?.takeIf { it.isNotEmpty() }).joinToString(" ")
        captionView.text = text
        if (text.isEmpty()) captionView.hide() else captionView.show()
    }

    override fun setIcons(play: Boolean, gallery: Boolean, share: Boolean) {
        playIcon.visibility = if (play) VISIBLE else GONE
        galleryIcon.visibility = if (gallery) VISIBLE else GONE
        shareIconView.visibility = if (share) VISIBLE else GONE
    }

    override fun setThumbnailView(view: View) {
        // The previous thumbnail is removed first, so the frame holds at most one thumbnail.
        clearThumbnail()
        (view.parent as? ViewGroup)?.removeView(view)
        // Index 1 puts the thumbnail above the image and below the icons, filling the frame.
        frame.addView(view, 1, FrameLayout.LayoutParams(-1, -1))
        thumbnail = view
    }

    override fun clearThumbnail() {
        // Only the view this class added is removed; with none set, this does nothing.
        thumbnail?.let { frame.removeView(it) }
        thumbnail = null
    }

    private fun icon(drawable: Int, gravity: Int) = ImageView(context).apply {
        setImageResource(drawable)
        // Icons are square at the cover icon size and start GONE, so only setIcons makes them
        // visible.
        val size = resources.getDimensionPixelSize(R.dimen.article_cover_icon_size)
        layoutParams = FrameLayout.LayoutParams(size, size, gravity)
        visibility = GONE
    }
}
