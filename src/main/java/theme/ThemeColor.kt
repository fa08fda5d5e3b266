package theme

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.google.android.material.color.MaterialColors

object ThemeColor {
    /** The colour the context's theme gives the attribute. */
    @ColorInt
    fun resolve(context: Context, @AttrRes attr: Int): Int = MaterialColors.getColor(context, attr, 0)
}
