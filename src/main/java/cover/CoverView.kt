package cover

import android.view.View

/** A picture block of an article: the picture at its own shape, a caption and its overlay icons. */
interface CoverView {
    val shareIconView: View

    /** Shows the picture at [url], sized to the view's width keeping [width] x [height]. */
    fun setCoverSize(width: Int, height: Int, url: String?)

    fun setCaption(title: CharSequence?, credit: CharSequence?)

    fun setIcons(play: Boolean, gallery: Boolean, share: Boolean)

    /** Puts a ready view (a video thumbnail) over the picture. */
    fun setThumbnailView(view: View)

    fun clearThumbnail()
}
