/*
 * Resolves theme colors, tints toolbar icons with the primary color and reports whether the
 * current configuration is in night mode.
 */
package app.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import theme.R

object ThemeUtils {

    @ColorInt
    fun resolveThemeColor(context: Context, @AttrRes attrResId: Int): Int {
        // Passing no AttributeSet reads the attribute from the context's theme; index 0 below
        // matches the single attribute requested.
        val typedArray = context.obtainStyledAttributes(null, intArrayOf(attrResId))

        return try {
            // Magenta is returned when the attribute has no color value.
            typedArray.getColor(0, Color.MAGENTA)
        } finally {
            // recycle runs in finally so the TypedArray is released even if getColor throws.
            typedArray.recycle()
        }
    }

    fun tintToolbarIcons(toolbar: Toolbar) {
        val context = toolbar.context
        val navigationIcon = toolbar.navigationIcon
        // One filter is shared by both icons; SRC_ATOP keeps each icon's shape and paints it in
        // the primary color.
        val colorFilter = PorterDuffColorFilter(resolveThemeColor(context, R.attr.colorPrimary), PorterDuff.Mode.SRC_ATOP)

        navigationIcon?.colorFilter = colorFilter
        toolbar.overflowIcon?.colorFilter = colorFilter
    }

    fun isDarkMode(context: Context): Boolean {
        // Masking isolates the night bits, so an undefined night mode counts as not dark.
        val nightModeFlags = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES
    }

}
