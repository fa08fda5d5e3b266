package placeholder

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import shape.CornersType

/** Drawables shown where a picture has not loaded yet. */
interface PlaceholderDrawableProvider {

    /** Records the width [view] gets, so later placeholders for [viewId] take its size. */
    fun trackView(viewId: String, view: View)

    fun createDefaultPlaceholder(res: Resources, theme: Resources.Theme): Drawable

    fun createPlaceholder(
        context: Context,
        viewId: String,
        imageWidth: Int,
        imageHeight: Int,
        @ColorRes placeholderColorRes: Int,
        cornersType: CornersType,
        cornersRadius: Float,
        useDefaultSizeEstimator: Boolean
    ): Drawable
}
