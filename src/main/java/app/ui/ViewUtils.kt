package app.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import com.jaltevio.essexlive.R.attr as Attrs

object ViewUtils
{

    @JvmStatic
    fun getActionBarHeight(res: Resources, theme: Resources.Theme): Int
    {
        val tv = TypedValue()
        // Returns 0 when the theme does not define the attribute.
        return if (theme.resolveAttribute(Attrs.actionBarSize, tv, true)) {
            // Example: 56dp at density 3 gives 168 px.
            TypedValue.complexToDimensionPixelSize(tv.data, res.displayMetrics)
        } else 0
    }

    /**
     * Gets a TouchDelegate that expands target [View]'s touch area by the given padding pixels starting from given [View]'s origin boundaries.
     *
     * @param targetView The [View] to get [TouchDelegate] for
     * @param focusArea The padding rect for which we have to expand the original padding
     *
     * @return A new [TouchDelegate] with updated bounds
     */
    fun expandTouchArea(targetView: View, focusArea: Rect): TouchDelegate
    {
        // Initiate
        val hitArea = Rect()
        // The hit rect is in the parent's coordinates, so the delegate belongs on targetView's
        // parent.
        targetView.getHitRect(hitArea) // Get initial HitBox rect first

        // Expand it
        hitArea.right += focusArea.right
        hitArea.bottom += focusArea.bottom
        // Left and top are subtracted so every side grows outward. Example: (10,10,50,50) expanded
        // by 8 on each side gives (2,2,58,58).
        hitArea.left -= focusArea.left
        hitArea.top -= focusArea.top
        return TouchDelegate(hitArea, targetView)
    }

    /**
     * Iterate through parent ContextWrappers to find the first [Activity] associated
     * with this [Context].
     */
    fun Context?.findActivity(): Activity?
    {
        var t: Context? = this
        // A null receiver or a context that is not a ContextWrapper ends the walk with null.
        while (t != null && t is ContextWrapper) {
            if (t is Activity) {
                return t
            }
            t = t.baseContext
        }
        // No Activity in the chain.
        return null
    }

    fun View?.findActivityFromView(): Activity?
    {
        // A null view gives null.
        return this?.context.findActivity()
    }

    fun Resources.isLandscape(): Boolean
    {
        return Configuration.ORIENTATION_LANDSCAPE == configuration.orientation
    }
}
