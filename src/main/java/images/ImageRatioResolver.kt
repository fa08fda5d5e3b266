package images

import android.content.Context
import android.content.res.Configuration

/** The picture shape the screen asks for: 16:9 in portrait, 3:2 in landscape. */
class ImageRatioResolver(private val context: Context) {

    data class ImageRatio(val value: String, val width: Int, val height: Int) {
        fun heightFor(viewWidth: Int): Int = viewWidth * height / width
    }

    fun currentImageRatio(): ImageRatio =
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) LANDSCAPE else PORTRAIT

    private companion object {
        val PORTRAIT = ImageRatio("16x9", 16, 9)
        val LANDSCAPE = ImageRatio("3x2", 3, 2)
    }
}
