/*
 * Style helpers: a light or dark tint derived from the primary color, and a corner shape with
 * three rounded corners and one cut corner.
 */
package app.article.holder

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import article.R
import com.google.android.material.shape.ShapeAppearanceModel
import com.jaltevio.domain.model.ArticleUi
import windowmetrics.isNightMode

class ArticleStyles {

    /**
     * Keeps the primary color's hue and saturation and replaces its lightness with 0.11 in night
     * mode or 0.95 otherwise; articleUi is not read.
     */
    fun resolveTintColor(articleUi: ArticleUi, context: Context): Int {
        val colorInt = ContextCompat.getColor(context, R.color.colorPrimary)

        val hslArray = FloatArray(3)
        ColorUtils.colorToHSL(colorInt, hslArray)
        hslArray[2] = if (context.isNightMode) 0.11F else 0.95F
        return ColorUtils.HSLToColor(hslArray)
    }

    /**
     * Corner family 0 (rounded) is applied to top-left, bottom-left and bottom-right with
     * roundedRadius; family 1 (cut) is applied to top-right with cutRadius.
     */
    fun buildCornerShape(roundedRadius: Float, cutRadius: Float): ShapeAppearanceModel {
       return ShapeAppearanceModel.Builder()
                .setTopLeftCorner(0, roundedRadius)
                .setBottomLeftCorner(0, roundedRadius)
                .setBottomRightCorner(0, roundedRadius)
                .setTopRightCorner(1, cutRadius)
                .build()
    }
}
