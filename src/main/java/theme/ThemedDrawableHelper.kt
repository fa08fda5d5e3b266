/*
 * Wraps the context in a ContextThemeWrapper built on the given style, so theme attributes inside
 * the drawable resolve against that style instead of the context's own theme. The result is
 * nullable, as AppCompatResources.getDrawable's is.
 */
package theme

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper

/** Drawables whose theme attributes resolve against a given theme. */
object ThemedDrawableHelper {

    fun getThemedDrawable(context: Context, @DrawableRes drawableId: Int, @StyleRes themeId: Int): Drawable? =
        AppCompatResources.getDrawable(ContextThemeWrapper(context, themeId), drawableId)
}
