/*
 * Shows an image that Glide loads at the requested size, with a placeholder from the provider
 * given to initialise.
 */
package app.media

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import placeholder.PlaceholderDrawableProvider

/** A picture inside an article box, with the app's placeholder while it loads. */
class MediaView(context: Context) : androidx.appcompat.widget.AppCompatImageView(context) {

    private var placeholderProvider: PlaceholderDrawableProvider? = null

    /**
     * The scale type goes on the view passed in, not on this one.
     */
    fun initialise(provider: PlaceholderDrawableProvider, view: ImageView) {
        placeholderProvider = provider
        view.scaleType = ImageView.ScaleType.CENTER_CROP
    }

    fun show(url: String?, width: Int, height: Int) {
        // minimumHeight reserves the height before the image arrives.
        minimumHeight = height
        // Without an earlier initialise the placeholder is null, and none is shown while loading.
        val placeholder = placeholderProvider?.createDefaultPlaceholder(resources, context.theme)
        Glide.with(this).load(url).placeholder(placeholder).override(width, height).into(this)
    }
}
