package placeholder

import android.content.res.Resources
import android.graphics.drawable.Drawable

/** Drawables shown where a picture has not loaded yet. */
interface PlaceholderDrawableProvider {
    fun createDefaultPlaceholder(res: Resources, theme: Resources.Theme): Drawable
}
